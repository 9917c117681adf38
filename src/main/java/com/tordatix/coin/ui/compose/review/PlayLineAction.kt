/*
 * Captures a line and its position, so a click handler without arguments can call the play
 * callback with both.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.bean.story.StoryDialogueLine

internal class PlayLineAction(
    private val onPlayLine: (Int, StoryDialogueLine) -> Unit,
    private val index: Int,
    private val line: StoryDialogueLine
) : Function0<Unit> {
    override fun invoke() {
        onPlayLine(index, line)
    }
}
