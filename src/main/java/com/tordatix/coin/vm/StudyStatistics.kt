/*
 * The me page's study figures. Mastered and to-review cards are told apart as ReviewViewModel's
 * home summary does (mastered: level 5 or a level with no next review; to review: new, or a
 * learning card whose review time has come). The accuracy is the share of right answers among all
 * answers given in StudyAct, counted in shared preferences.
 */
package com.tordatix.coin.vm

import com.tordatix.coin.db.ClothesDB
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spPutInt
import org.litepal.LitePal

data class StudyStatistics(
    val masteredCount: Int,
    val reviewCount: Int,
    /** 0–100 */
    val accuracyRate: Int
) {
    companion object {
        private const val KEY_ANSWER_COUNT = "sp_constant.study_answer_count"
        private const val KEY_CORRECT_COUNT = "sp_constant.study_correct_count"

        fun isMastered(card: ClothesDB): Boolean =
            card.masteryLevel >= 5 || (card.masteryLevel > 0 && card.nextReviewTime == 0L)

        fun needsReview(card: ClothesDB, now: Long = System.currentTimeMillis()): Boolean =
            card.masteryLevel <= 0 || (card.masteryLevel in 1..4 && card.nextReviewTime in 1..now)

        /** Word ids are the cards' createTime, the key every card update uses. */
        fun masteredIds(cards: List<ClothesDB> = allCards()): LongArray =
            cards.filter { isMastered(it) }.map { it.createTime }.toLongArray()

        fun reviewIds(cards: List<ClothesDB> = allCards()): LongArray {
            val now = System.currentTimeMillis()
            return cards.filter { needsReview(it, now) }.map { it.createTime }.toLongArray()
        }

        fun load(cards: List<ClothesDB> = allCards()): StudyStatistics {
            val answers = spGetInt(KEY_ANSWER_COUNT, 0)
            val correct = spGetInt(KEY_CORRECT_COUNT, 0)
            val rate = if (answers > 0) (correct * 100 + answers / 2) / answers else 0
            return StudyStatistics(masteredIds(cards).size, reviewIds(cards).size, rate)
        }

        fun recordAnswer(correct: Boolean) {
            spPutInt(KEY_ANSWER_COUNT, spGetInt(KEY_ANSWER_COUNT, 0) + 1)
            if (correct) spPutInt(KEY_CORRECT_COUNT, spGetInt(KEY_CORRECT_COUNT, 0) + 1)
        }

        fun allCards(): List<ClothesDB> = LitePal.order("createTime desc").find(ClothesDB::class.java)
    }
}
