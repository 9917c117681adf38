/*
 * Speaks the current top word once, after a short pause, only when every gating condition holds.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.vm.ReviewDeckUiState
import kotlinx.coroutines.delay

suspend fun speakActiveWord(
    isSpeakMode: Boolean,
    autoSpeak: Boolean,
    voiceEnabled: Boolean,
    state: ReviewDeckUiState,
    activeTopWord: ClothesDB?,
    onSpeakWord: (ClothesDB) -> Unit,
) {
    // All five must pass: speak mode off, auto speak on, voice not enabled, deck not finished, and
    // a word present.
    if (!isSpeakMode && autoSpeak && !voiceEnabled && !state.isFinished && activeTopWord != null) {
        // If cancelled during this wait, onSpeakWord is never called.
        delay(240)
        onSpeakWord(activeTopWord)
    }
}
