/*
 * State for a story dialogue screen, holding a word list, language code, dialogue and playback
 * position.
 */
package com.tordatix.coin.bean.story

import com.tordatix.coin.db.ClothesDB

/**
 * Defaults describe the start: loading, with no error, no dialogue, and nothing playing.
 */
data class StoryDialogueUiState(
    val loading: Boolean = true,
    val errorMessage: String? = null,
    val words: List<ClothesDB> = emptyList(),
    val languageCode: String = "en",
    val dialogue: StoryDialogueResult? = null,
    val playingLineIndex: Int? = null,
    val isAutoPlayingAll: Boolean = false
)
