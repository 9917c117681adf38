/*
 * Bundles a scene title and subtitle with its ordered dialogue lines.
 */
package com.tordatix.coin.bean.story

import androidx.annotation.Keep

@Keep
data class StoryDialogueResult(
    val sceneTitle: String = "",
    val sceneSubtitle: String = "",
    val lines: List<StoryDialogueLine> = emptyList()
)
