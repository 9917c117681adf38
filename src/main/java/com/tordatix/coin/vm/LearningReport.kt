/*
 * Holds all the figures a learning-statistics screen shows: totals, streaks, category stats, and
 * per-day count series. Each series sits beside a matching day-start timestamp array, paired by
 * index.
 */
package com.tordatix.coin.vm

/**
 * Each count array must match its timestamp array in length. masteryPercent returns 0 when
 * totalCount is 0. For example, 186 remembered of 322 gives 57, because the division result is
 * truncated.
 */
data class LearningReport(
    // 总体
    val remembered: Int,
    val learning: Int,
    val fresh: Int,
    val accuracyPercent: Int,
    val weekCount: Int,
    val prevWeekCount: Int,
    val monthCount: Int,
    val totalCount: Int,
    val totalReviews: Int,
    val dueReviewCount: Int,
    // 连续坚持
    val activeDays: Int,
    val currentStreak: Int,
    val longestStreak: Int,
    val bestDayStart: Long,
    val bestDayCount: Int,
    // 近 7 日（升序，最后一天是今天）
    val weekCounts: IntArray,
    val weekDayStarts: LongArray,
    // 近 30 日（升序）
    val last30Counts: IntArray,
    val last30DayStarts: LongArray,
    /** 热力图：最近 N 周（含今天），N*7 个格子。 */
    val dayStarts: LongArray,
    val dayCounts: IntArray,
    // 分类
    val categoryStats: List<CategoryStat>,
    val totalCategories: Int
) {
    /** 完全记住占比（0~100），即"总掌握度"。 */
    val masteryPercent: Int
        get() = if (totalCount > 0) {
            ((remembered * 100f / totalCount).toInt()).coerceIn(0, 100)
        } else 0
}
