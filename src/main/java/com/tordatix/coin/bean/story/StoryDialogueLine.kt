/*
 * One story dialogue line: speaker label, text, its translation, and words to highlight.
 */
package com.tordatix.coin.bean.story

import androidx.annotation.Keep

@Keep
data class StoryDialogueLine(
    val speaker: String = "A",
    val text: String = "",
    val translation: String = "",
    val highlightWords: List<String> = emptyList()
)
