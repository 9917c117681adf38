/*
 * In listen mode, this waits 220 ms and then asks the caller to speak the current word; any other
 * mode returns at once, and cancelling during the delay skips speaking.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.vm.ReviewStudyMode

import kotlinx.coroutines.delay

suspend fun reviewListenSpeak(
        mode: ReviewStudyMode,
        onSpeakWord: (ClothesDB) -> Unit,
        currentWord: ClothesDB
    ) {
        if (mode != ReviewStudyMode.LISTEN) return
        delay(220)
        onSpeakWord(currentWord)
    }
