/*
 * Text display options for review, restorable from an integer code.
 */
package com.tordatix.coin.vm

enum class ReviewTextMode(val code: Int, val label: String) {
    FULL(0, "显示单词与音标"),
    WORD_ONLY(1, "仅显示单词"),
    STICKER_ONLY(2, "仅看贴纸（点击揭晓）");

    companion object {
        /**
         * Unmatched codes fall back to FULL.
         */
        fun fromCode(code: Int): ReviewTextMode =
            entries.firstOrNull { it.code == code } ?: FULL
    }
}
