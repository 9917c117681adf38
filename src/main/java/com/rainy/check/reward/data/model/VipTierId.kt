/*
 * Maps stored tier ids and day counts onto ordered VIP tiers, with declaration order serving as
 * rank.
 */
package com.rainy.check.reward.data.model

/**
 * VIP 档位。
 */
enum class VipTierId {
    NONE,
    DAY1,
    DAY3,
    DAY6,
    DAY7,
    DAY15,
    DAY30,
    DAY90,
    PERMANENT;

    /**
     * Reordering the entries changes every rank comparison.
     */
    fun rank(): Int = ordinal

    companion object {
        fun fromId(id: String?): VipTierId = when (id) {
            "day1" -> DAY1; "day3" -> DAY3; "day5", "day6" -> DAY6; "day7" -> DAY7
            "day15" -> DAY15; "day30" -> DAY30; "day90" -> DAY90
            "permanent" -> PERMANENT; else -> NONE
        }

        /**
         * Picks the highest tier whose day threshold is met, e.g. 10 days gives DAY7, and 0 or
         * negative gives NONE.
         */
        fun fromDays(days: Int): VipTierId = when {
            days >= 36500 -> PERMANENT
            days >= 90 -> DAY90
            days >= 30 -> DAY30
            days >= 15 -> DAY15
            days >= 7 -> DAY7
            days >= 6 -> DAY6
            days >= 3 -> DAY3
            days >= 1 -> DAY1
            else -> NONE
        }
    }
}
