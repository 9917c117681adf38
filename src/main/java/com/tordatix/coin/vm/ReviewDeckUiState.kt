package com.tordatix.coin.vm

import com.tordatix.coin.db.ClothesDB

/**
 * 卡组页 UI 状态（责任：承载可渲染状态，不参与算法）。
 */
data class ReviewDeckUiState(
    val loading: Boolean = true,
    val totalInSession: Int = 0,
    val completedCount: Int = 0,
    val sessionWords: List<ClothesDB> = emptyList(),
    val remainingWords: List<ClothesDB> = emptyList(),
    val quizOptionsMap: Map<Long, List<String>> = emptyMap(),
    val masteredInSession: Int = 0,
    val missedInSession: Int = 0,
    val streakDays: Int = 1,
    val weekCheckedMask: List<Boolean> = List(7) { false },
    val todayWeekdayIndex: Int = 0,
    val textMode: ReviewTextMode = ReviewTextMode.FULL,
    val isFinished: Boolean = false
)
