/*
 * Lists four review study modes, each pairing a stable integer code with display texts; fromCode
 * turns a stored code back into a mode.
 */
package com.tordatix.coin.vm

enum class ReviewStudyMode(
    val code: Int,
    val title: String,
    val subtitle: String,
) {
    CARD(
        code = 0,
        title = "卡片记忆",
        subtitle = "左右滑动刷卡，快速巩固记忆",
    ),
    QUIZ(
        code = 1,
        title = "看图选词",
        subtitle = "根据贴纸 4 选 1，强化词义与拼写",
    ),
    LISTEN(
        code = 2,
        title = "听音辨词",
        subtitle = "听发音选出对应单词，专注听力反应",
    ),
    SPEAK(
        code = 3,
        title = "语音跟读",
        subtitle = "开口读出单词自动过关，练习口语发音",
    );

    companion object {
        fun fromCode(code: Int): ReviewStudyMode {
            // Any unmatched code, such as 9, yields CARD.
            return entries.firstOrNull { it.code == code } ?: CARD
        }
    }
}
