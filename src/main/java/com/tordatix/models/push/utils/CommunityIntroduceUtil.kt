/*
 * Splits intro text into a title and a description, falling back to a placeholder title when the
 * text is blank.
 */
package com.tordatix.models.push.utils

object CommunityIntroduceUtil {
    fun splitTitleAndDesc(introduce: String?): Pair<String, String> {
        val text = introduce?.trim().orEmpty()
        if (text.isEmpty()) return "未命名脚本" to ""

        // Paragraphs are separated by two or more newlines.
        val paragraphs = text.split(Regex("\n{2,}"))
        val firstLine = paragraphs.firstOrNull()?.lineSequence()?.firstOrNull()?.trim().orEmpty()
        val title = firstLine.ifEmpty { "未命名脚本" }

        // When later paragraphs exist, extra lines of the first paragraph are dropped, so
        // "A\nB\n\nC" gives ("A", "C").
        val remain = paragraphs.drop(1).joinToString("\n\n").trim()
        if (remain.isNotEmpty()) {
            return title to remain
        }

        // With a single paragraph, its remaining lines form the description, so "A\nB" gives ("A",
        // "B").
        val firstParagraphDesc = paragraphs.firstOrNull()
            ?.lineSequence()
            ?.drop(1)
            ?.joinToString("\n")
            ?.trim()
            .orEmpty()
        return title to firstParagraphDesc
    }
}
