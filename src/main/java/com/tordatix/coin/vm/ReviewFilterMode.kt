/*
 * Defines review filter modes, each with an integer code and a title, and maps codes back to
 * modes.
 */
package com.tordatix.coin.vm

/**
 * 复习筛选模式。
 */
enum class ReviewFilterMode(val code: Int, val title: String) {
    DUE(0, "今日复习"),
    LEARNING(1, "巩固中"),
    MASTERED(2, "已掌握重温");

    companion object {
        fun fromCode(code: Int): ReviewFilterMode {
            // Any code not matching an entry, such as 5, falls back to DUE.
            return entries.firstOrNull { it.code == code } ?: DUE
        }
    }
}
