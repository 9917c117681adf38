/*
 * A pending wheel spin whose result index picks a multiplier.
 */
package com.rainy.check.reward.data.model

data class PendingWheel(
    val baseCoins: Int,
    val multipliers: List<Int>,
    val resultIndex: Int,
    val unlockEcpm: Int = 0,
    /** 分配总额；不大于 0 时用 base×multiplier */
    val payoutCoins: Int = 0,
) {
    /**
     * The index is clamped into range, and an empty list yields 2.
     */
    val multiplier: Int
        get() = multipliers.getOrElse(resultIndex.coerceIn(0, (multipliers.size - 1).coerceAtLeast(0))) { 2 }

    /**
     * For example, base 50 with ×3 and payout 0 gives 150; a positive payout replaces this, and a
     * multiplier below 1 counts as 1.
     */
    val finalCoins: Int get() = if (payoutCoins > 0) payoutCoins else baseCoins * multiplier.coerceAtLeast(1)

    val label: String get() = "×$multiplier"
}
