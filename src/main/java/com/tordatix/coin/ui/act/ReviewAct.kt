/*
 * One review session in the mode the review page chose (extra_review_study_mode): ReviewViewModel
 * loads the due cards, ReviewQuizComposeScreen shows them, and each answer is recorded (mastered
 * or forgotten) and takes the card off the remaining deck. A restart loads a new session.
 */
package com.tordatix.coin.ui.act

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.review.ReviewQuizComposeScreen
import com.tordatix.coin.utils.SpeechPlayUtil
import com.tordatix.coin.vm.ReviewDeckUiState
import com.tordatix.coin.vm.ReviewStudyMode
import com.tordatix.coin.vm.ReviewViewModel

class ReviewAct : BaseAct() {

    private val viewModel: ReviewViewModel by viewModels()
    /**
     * Compose state, so each reassignment redraws ReviewQuizComposeScreen; it starts as the
     * default ReviewDeckUiState until the first session arrives.
     */
    private var state by mutableStateOf(ReviewDeckUiState())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0 and goes through fromCode like any other code.
        val mode = ReviewStudyMode.fromCode(intent.getIntExtra("extra_review_study_mode", 0))
        setContent {
            ReviewQuizComposeScreen(
                mode = mode,
                state = state,
                onBack = ::finish,
                onSpeakWord = { SpeechPlayUtil.speakSentence(this, it.sourceWord, it.sourceLanguage) },
                onAnswerCorrect = { answered(it, true) },
                onAnswerWrong = { answered(it, false) },
                onRestartSession = ::load
            )
        }
        // Loading starts after setContent, so the screen first draws the default state and then
        // the loading state.
        load()
    }

    private fun load() {
        state = state.copy(loading = true)
        // The callback's state replaces the whole current state, so counters from an earlier
        // session do not carry over into a restart.
        viewModel.loadReviewSession { state = it }
    }

    private fun answered(word: ClothesDB, correct: Boolean) {
        // The answer is recorded through the view model before the on-screen deck changes.
        if (correct) viewModel.recordMastered(word) else viewModel.recordForgot(word)
        // Cards are matched by createTime, so every card with the answered word's key leaves the
        // deck. Example: remaining A, B, C and B answered correctly gives A, C, completedCount +1,
        // masteredInSession +1 and isFinished false; answering the last card sets isFinished true.
        val remaining = state.remainingWords.filter { it.createTime != word.createTime }
        state = state.copy(
            remainingWords = remaining,
            completedCount = state.completedCount + 1,
            masteredInSession = state.masteredInSession + if (correct) 1 else 0,
            missedInSession = state.missedInSession + if (correct) 0 else 1,
            isFinished = remaining.isEmpty()
        )
    }

    override fun onDestroy() {
        // Stops any word still being spoken, so playback does not outlive the page.
        SpeechPlayUtil.stop()
        super.onDestroy()
    }
}
