/*
 * Gives every dialogue line the same null content type. Indexing the list still throws on an
 * out-of-range index.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.bean.story.StoryDialogueLine

internal class LineContentType(
    private val items: List<StoryDialogueLine>
) : Function1<Int, Nothing?> {
    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
