package com.tordatix.coin.vm

import com.tordatix.coin.db.ClothesDB

/**
 * 复习首页 UI 状态（责任：承载可渲染状态，不参与算法）。
 */
data class ReviewHomeUiState(
    val loading: Boolean = true,
    val streakDays: Int = 0,
    val todayReviewedCount: Int = 0,
    val dueCount: Int = 0,
    val learningCount: Int = 0,
    val totalWordsCount: Int = 0,
    val masteredCount: Int = 0,
    val dailyGoal: Int = 10,
    val previewWords: List<ClothesDB> = emptyList(),
    val weekCheckedMask: List<Boolean> = List(7) { false },
    val todayWeekdayIndex: Int = 0,
    val checkedDayKeys: Set<String> = emptySet()
)
