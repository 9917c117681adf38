/*
 * Draws one dialogue line of a lazy list as a bubble row. The row is marked as playing when the UI
 * state's playing index equals this item's index.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.tordatix.coin.bean.story.StoryDialogueLine
import com.tordatix.coin.bean.story.StoryDialogueUiState

internal class LineItemContent(
    private val items: List<StoryDialogueLine>,
    private val state: StoryDialogueUiState,
    private val onPlayLine: (Int, StoryDialogueLine) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val line = items[index]
        // The bubble is highlighted while its line is being played.
        val playing = state.playingLineIndex == index
        // Remembered against the callback, the index and the line, so recomposition reuses one
        // click action until any of them changes.
        val onPlay = remember(onPlayLine, index, line) {
            PlayLineAction(onPlayLine, index, line)
        }
        DialogueBubbleRow(line, playing, onPlay)
    }
}
