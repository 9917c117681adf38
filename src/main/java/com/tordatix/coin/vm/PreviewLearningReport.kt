/*
 * Builds a sample LearningReport from a made-up 112-day activity series that ends today. create
 * lays out midnight day starts with Calendar and fills counts from countAt's fixed pattern. It
 * then slices the tail into the 7-day and 30-day views and works out the week, previous-week,
 * month, best-day and streak figures from the same arrays. The remaining totals and categories are
 * fixed numbers.
 */
package com.tordatix.coin.vm

import java.util.Calendar

object PreviewLearningReport {
    private const val RANGE_DAYS = 16 * 7 // 112 天

    private val wave = intArrayOf(8, 14, 6, 17, 11, 20, 9)

    /**
     * Maps index i (0 is the oldest day, range - 1 is today) to a count. The last 12 days always
     * get at least 6, and the day 12 back is 0, so the current streak stops there. Indices 35 and
     * 57 are zeros around an unbroken 21-day run at 36..56.
     */
    private fun countAt(i: Int, range: Int): Int {
        val ago = range - 1 - i // 距今天的天数
        return when {
            ago == 12 -> 0 // 留一天 0 演示断档
            ago < 12 -> wave[i % wave.size].coerceAtLeast(6)
            i == 35 || i == 57 -> 0
            i in 36..56 -> wave[i % wave.size].coerceAtLeast(4)
            // Elsewhere every eighth day is 0 (i = 5, 13, 21, …), which keeps the other runs to at
            // most 7 days.
            i % 8 == 5 -> 0
            else -> wave[i % wave.size]
        }
    }

    /**
     * Cuts the time to midnight in the default time zone, so each stored start is a calendar day
     * boundary.
     */
    private fun startOfDay(time: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = time
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.timeInMillis
    }

    /**
     * Only the day of month is reset, because todayStart is already midnight.
     */
    private fun startOfMonth(todayStart: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = todayStart
        c.set(Calendar.DAY_OF_MONTH, 1)
        return c.timeInMillis
    }

    /**
     * Returns (current, longest). Current counts positive days backward from the last element and
     * stops at the first 0. Longest is the largest positive run anywhere. With countAt's pattern
     * this gives 12 and 21.
     */
    private fun streaks(counts: IntArray): Pair<Int, Int> {
        var current = 0
        for (i in counts.indices.reversed()) {
            if (counts[i] > 0) current++ else break
        }
        var longest = 0
        var run = 0
        for (c in counts) {
            if (c > 0) {
                run++
                if (run > longest) longest = run
            } else run = 0
        }
        return current to longest
    }

    fun create(): LearningReport {
        val today = startOfDay(System.currentTimeMillis())
        val rangeCounts = IntArray(RANGE_DAYS)
        val rangeStarts = LongArray(RANGE_DAYS)
        val cal = Calendar.getInstance()
        cal.timeInMillis = today
        // Steps back 111 days so that the loop's last start lands on today. Stepping by calendar
        // day rolls correctly across month and year ends.
        cal.add(Calendar.DAY_OF_YEAR, -(RANGE_DAYS - 1))
        for (i in rangeCounts.indices) {
            rangeStarts[i] = cal.timeInMillis
            rangeCounts[i] = countAt(i, RANGE_DAYS)
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        // copyOfRange excludes its end, so 82 until 112 is the last 30 days with today last. The
        // week slice starts at 105.
        val last30Starts = rangeStarts.copyOfRange(RANGE_DAYS - 30, RANGE_DAYS)
        val last30Counts = rangeCounts.copyOfRange(RANGE_DAYS - 30, RANGE_DAYS)
        val weekStarts = rangeStarts.copyOfRange(RANGE_DAYS - 7, RANGE_DAYS)
        val weekCounts = rangeCounts.copyOfRange(RANGE_DAYS - 7, RANGE_DAYS)
        // Indices 98..104 are the seven days just before the week slice.
        val prevWeekCount = (RANGE_DAYS - 14 until RANGE_DAYS - 7).sumOf { rangeCounts[it] }
        val monthStart = startOfMonth(today)
        var monthCount = 0
        for (i in rangeCounts.indices) {
            // The 112-day range always reaches back past the first of the current month, so no day
            // of this month is missed.
            if (rangeStarts[i] >= monthStart) monthCount += rangeCounts[i]
        }
        var active = 0
        var best = 0
        var bestStart = today
        for (i in rangeCounts.indices) {
            val c = rangeCounts[i]
            if (c > 0) active++
            if (c >= best) {
                best = c
                bestStart = rangeStarts[i]
            }
        }
        val (cur, longest) = streaks(rangeCounts)
        return LearningReport(
            remembered = 186,
            learning = 94,
            fresh = 42,
            accuracyPercent = 88,
            weekCount = weekCounts.sum(),
            prevWeekCount = prevWeekCount,
            monthCount = monthCount,
            totalCount = 322,
            totalReviews = 648,
            dueReviewCount = 16,
            activeDays = active,
            currentStreak = cur,
            longestStreak = longest,
            bestDayStart = bestStart,
            bestDayCount = best,
            weekCounts = weekCounts,
            weekDayStarts = weekStarts,
            last30Counts = last30Counts,
            last30DayStarts = last30Starts,
            dayStarts = rangeStarts,
            dayCounts = rangeCounts,
            categoryStats = listOf(
                CategoryStat("food", 84),
                CategoryStat("daily", 68),
                CategoryStat("electronics", 52),
                CategoryStat("nature", 46),
                CategoryStat("animal", 38),
            ),
            totalCategories = 9,
        )
    }
}
