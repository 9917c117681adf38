/*
 * A card-by-card study of the given words: each answer is written to the card's review fields by
 * ReviewViewModel's recordMastered / recordForgot and counted for the me page's accuracy; when
 * every card is answered, the totals become StudyCompleteAct's extras.
 */
package com.tordatix.coin.vm

import android.content.Context
import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.db.ClothesDao
import com.tordatix.coin.ui.act.StudyCompleteAct
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyViewModel : BaseViewModel() {

    /** Writes the answers to the cards the same way the review screen does. */
    private val review = ReviewViewModel()

    var cards: List<ClothesDB> = emptyList()
        private set

    private val answers = LinkedHashMap<Int, Boolean>()

    val answeredCount: Int get() = answers.size
    val correctCount: Int get() = answers.values.count { it }
    val wrongCount: Int get() = answers.values.count { !it }
    val isFinished: Boolean get() = cards.isNotEmpty() && answers.size >= cards.size

    /** Loads the cards of these word ids (createTime), in their order; an empty list means nothing to study. */
    fun loadCards(wordIds: LongArray, onLoaded: (List<ClothesDB>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val loaded = runCatching { ClothesDao.getClothesByIds(wordIds) }
                .onFailure { KLog.e("StudyViewModel: loadCards failed", it) }
                .getOrDefault(emptyList())
            withContext(Dispatchers.Main) {
                cards = loaded
                answers.clear()
                onLoaded(loaded)
            }
        }
    }

    /**
     * Records the answer for the card at [position]; a card is answered once. Returns true when
     * this answer was the last one.
     */
    fun answer(position: Int, known: Boolean): Boolean {
        val card = cards.getOrNull(position) ?: return isFinished
        if (answers.containsKey(position)) return isFinished
        answers[position] = known
        if (known) review.recordMastered(card) else review.recordForgot(card)
        StudyStatistics.recordAnswer(known)
        return isFinished
    }

    /** Percentage of right answers, 0–100. */
    val correctRate: Float
        get() = if (answers.isEmpty()) 0f else correctCount * 100f / answers.size

    /**
     * The completion screen lists the words answered right, or, when none was, the words missed.
     */
    fun completeIntent(context: Context): Intent {
        val allWrong = correctCount == 0
        val shown = answers.filter { it.value != allWrong }.keys.map { cards[it].createTime }
        return Intent(context, StudyCompleteAct::class.java)
            .putExtra(StudyCompleteAct.EXTRA_WORD_IDS, shown.toLongArray())
            .putExtra(StudyCompleteAct.EXTRA_TOTAL_COUNT, cards.size)
            .putExtra(StudyCompleteAct.EXTRA_CORRECT_COUNT, correctCount)
            .putExtra(StudyCompleteAct.EXTRA_WRONG_COUNT, wrongCount)
            .putExtra(StudyCompleteAct.EXTRA_CORRECT_RATE, correctRate)
    }
}
