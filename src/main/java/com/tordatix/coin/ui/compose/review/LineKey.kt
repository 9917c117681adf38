/*
 * Adapts a key function that takes an index and a line into the index-only lookup that a lazy list
 * expects.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.bean.story.StoryDialogueLine

internal class LineKey(
    private val key: (Int, StoryDialogueLine) -> Any,
    private val items: List<StoryDialogueLine>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
