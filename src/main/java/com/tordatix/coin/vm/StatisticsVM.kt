/*
 * Builds a learning-statistics report from every stored ClothesDB row and delivers it to a
 * callback on the main thread. loadLearningReport reads all rows on the IO dispatcher and groups
 * them by the local midnight of their createTime. It then lays those counts over a window of days
 * ending today and derives mastery buckets, category totals, streaks and the busiest day.
 * estimateAccuracy supplies the accuracy figure from reviewed rows, and emptyReport supplies the
 * all-zero report returned when loading throws.
 */
package com.tordatix.coin.vm

import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.LitePal
import java.util.Calendar
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no state of its own; each call to loadLearningReport reads the database afresh and builds
 * a new report.
 */
class StatisticsVM : BaseViewModel() {

    /**
     * Builds a 112-day window whose last entry is today's local midnight, so index 111 is today,
     * 105..111 are the last seven days and 82..111 the last thirty. This matches the shape
     * loadLearningReport produces with its default rangeDays, but the length is always 112
     * whatever range the caller asked for.
     */
    internal fun emptyReport(): LearningReport {
        val now = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        val days = LongArray(112) { offset ->
            Calendar.getInstance().apply {
                timeInMillis = now
                add(Calendar.DAY_OF_YEAR, -(111 - offset))
            }.timeInMillis
        }
        return LearningReport(
            remembered = 0,
            learning = 0,
            fresh = 0,
            accuracyPercent = 0,
            weekCount = 0,
            prevWeekCount = 0,
            monthCount = 0,
            totalCount = 0,
            totalReviews = 0,
            dueReviewCount = 0,
            activeDays = 0,
            currentStreak = 0,
            longestStreak = 0,
            bestDayStart = now,
            bestDayCount = 0,
            weekCounts = IntArray(7),
            weekDayStarts = days.copyOfRange(105, 112),
            last30Counts = IntArray(30),
            last30DayStarts = days.copyOfRange(82, 112),
            dayStarts = days,
            dayCounts = IntArray(112),
            categoryStats = listOf(),
            totalCategories = 0
        )
    }

    /**
     * 根据 masteryLevel + reviewCount 估算近似准确率。
     *   - reviewCount=0 → 0
     *   - level=1 → 复习不超过 2 次时 100%，否则约 35%
     *   - level=2 → 约 50%
     *   - level=3 → 约 60%
     *   - level=4 → 约 70%
     *   - level=5(已掌握) → 约 80%
     *   - level≥6 → 约 88%
     *   - 其他 → 50%
     */
    internal fun estimateAccuracy(studiedWords: List<ClothesDB>): Int {
        // Sums correct and total answers across all rows before dividing, so rows with more
        // reviews weigh more. Example: level 3 with reviewCount 10 gives min(10, 3 + (7 *
        // 0.6).toInt()) = 7 correct out of 10.
        if (studiedWords.isEmpty()) return 0
        var totalCorrect = 0L
        var totalAnswer = 0L
        for (w in studiedWords) {
            val ac = w.reviewCount
            // A row with no reviews adds nothing to either total, so it leaves the ratio
            // unchanged.
            if (ac == 0) {
                totalCorrect += 0
                continue
            }
            val correct = when {
                w.masteryLevel == 1 -> minOf(ac, (ac * 0.35).toInt().coerceAtLeast(if (ac <= 2) ac else 0))
                w.masteryLevel == 2 -> minOf(ac, 2 + ((ac - 2) * 0.50).toInt())
                w.masteryLevel == 3 -> minOf(ac, 3 + ((ac - 3) * 0.60).toInt())
                w.masteryLevel == 4 -> minOf(ac, 4 + ((ac - 4) * 0.70).toInt())
                w.masteryLevel == 5 -> minOf(ac, 5 + ((ac - 5) * 0.80).toInt())
                w.masteryLevel >= 6 -> minOf(ac, (ac * 0.88).toInt())
                else -> ac / 2
            }
            totalCorrect += correct
            totalAnswer += ac
        }
        // If every row had zero reviews, the answer total stays 0 and the result is 0 instead of a
        // division by zero.
        if (totalAnswer <= 0) return 0
        return ((totalCorrect * 100.0) / totalAnswer).toInt().coerceIn(0, 100)
    }

    /**
     * Work runs on viewModelScope, so if the ViewModel is cleared before it finishes, the callback
     * is never invoked. A negative rangeDays makes the collection sizing throw and ends in the
     * empty-report path.
     */
    fun loadLearningReport(rangeDays: Int = 112, action: (LearningReport) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val allWords = LitePal.order("createTime desc")
                    .find(ClothesDB::class.java)
                // This single Calendar is reused and mutated by every step below, so each block
                // first sets the time it needs. The order of the steps matters.
                val cal = Calendar.getInstance()

                val todayStart = cal.apply {
                    timeInMillis = System.currentTimeMillis()
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis

                // Runs after todayStart has set cal to today's midnight, so changing only the day
                // field yields midnight on the first day of the current month.
                val monthStart = cal.apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis

                // Keys are local-midnight milliseconds, built the same way as the window keys
                // below, so the lookups line up exactly.
                val dailyCountMap = HashMap<Long, Int>(rangeDays)
                for (item in allWords) {
                    cal.apply {
                        timeInMillis = item.createTime
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    val dayMs = cal.timeInMillis
                    dailyCountMap[dayMs] = (dailyCountMap[dayMs] ?: 0) + 1
                }

                val calendarTimeList = LongArray(rangeDays)
                val calendarCountList = IntArray(rangeDays)
                cal.timeInMillis = todayStart
                // Window start is today minus rangeDays - 1 days; with 112 that is 111 days back,
                // and the last slot is today. Stepping with DAY_OF_YEAR keeps every slot at local
                // midnight, so each matches a map key. Days outside the window are ignored.
                cal.add(Calendar.DAY_OF_YEAR, -(rangeDays - 1))
                for (i in 0 until rangeDays) {
                    calendarTimeList[i] = cal.timeInMillis
                    calendarCountList[i] = dailyCountMap[calendarTimeList[i]] ?: 0
                    cal.add(Calendar.DAY_OF_YEAR, 1)
                }

                val now = System.currentTimeMillis()
                var masteryCount = 0
                var learningCount = 0
                var newCount = 0
                var dueCount = 0
                var recordReviewCount = 0
                val categoryMap = HashMap<String, Int>(16)
                for (item in allWords) {
                    recordReviewCount += item.reviewCount.coerceAtLeast(0)
                    // A row with level 0 or below counts as new and always due. A row with level 5
                    // or above, or with no next review time, counts as mastered. Any other row is
                    // learning and due only when its next review time lies between 1 and now.
                    when {
                        item.masteryLevel <= 0 -> {
                            newCount++
                            dueCount++
                        }
                        item.masteryLevel >= 5 || item.nextReviewTime == 0L -> masteryCount++
                        else -> {
                            learningCount++
                            if (item.nextReviewTime in 1..now) dueCount++
                        }
                    }
                    val label = CategoryLabels.normalize(item.category)
                    categoryMap[label] = (categoryMap[label] ?: 0) + 1
                }

                // Ties in count keep HashMap iteration order, which is not defined.
                val topCategoryList = categoryMap.entries
                    .sortedByDescending { it.value }
                    .map { (k, v) -> CategoryStat(k, v) }

                var mostCount = 0
                var mostTime = todayStart
                // Scans every day ever recorded, not only the window. A tie goes to the later day,
                // and with no rows the result stays today with count 0.
                for ((key, value) in dailyCountMap) {
                    if (value > mostCount || (value == mostCount && key > mostTime)) {
                        mostCount = value
                        mostTime = key
                    }
                }

                val studiedWords = allWords.filter { it.masteryLevel > 0 }
                val accuracy = estimateAccuracy(studiedWords)

                val weekDays = min(7, rangeDays)
                val monthDays = min(30, rangeDays)
                var thisMonthStudyCount = 0
                // Only days inside the window count, so a month start earlier than the window
                // start is cut off.
                for (i in 0 until rangeDays) {
                    if (calendarTimeList[i] >= monthStart) {
                        thisMonthStudyCount += calendarCountList[i]
                    }
                }

                val weekStudyCount = calendarCountList.takeLast(weekDays).sum()
                // Sums the seven days just before the last seven; for example, with 112 days it
                // sums indices 98..104. With fewer than 14 days it is 0.
                val prevWeekStudyCount = if (rangeDays >= 14) {
                    calendarCountList.slice((rangeDays - 14) until (rangeDays - 7)).sum()
                } else 0

                var currentStreak = 0
                // Counts back from today while days are nonzero, so a day with no rows today makes
                // the streak 0.
                run {
                    var idx = rangeDays - 1
                    while (idx >= 0 && calendarCountList[idx] > 0) {
                        currentStreak++
                        idx--
                    }
                }
                var maxStreak = 0
                var streakTmp = 0
                // Finds the longest run of consecutive nonzero days within the window only.
                for (count in calendarCountList) {
                    if (count > 0) {
                        streakTmp++
                        maxStreak = max(maxStreak, streakTmp)
                    } else {
                        streakTmp = 0
                    }
                }

                val report = LearningReport(
                    remembered = masteryCount,
                    learning = learningCount,
                    fresh = newCount,
                    accuracyPercent = accuracy,
                    weekCount = weekStudyCount,
                    prevWeekCount = prevWeekStudyCount,
                    monthCount = thisMonthStudyCount,
                    totalCount = allWords.size,
                    totalReviews = recordReviewCount,
                    dueReviewCount = dueCount,
                    activeDays = dailyCountMap.size,
                    currentStreak = currentStreak,
                    longestStreak = maxStreak,
                    bestDayStart = mostTime,
                    bestDayCount = mostCount,
                    weekCounts = calendarCountList.copyOfRange(rangeDays - weekDays, rangeDays),
                    weekDayStarts = calendarTimeList.copyOfRange(rangeDays - weekDays, rangeDays),
                    last30Counts = calendarCountList.copyOfRange(rangeDays - monthDays, rangeDays),
                    last30DayStarts = calendarTimeList.copyOfRange(rangeDays - monthDays, rangeDays),
                    dayStarts = calendarTimeList,
                    dayCounts = calendarCountList,
                    categoryStats = topCategoryList.take(5),
                    totalCategories = topCategoryList.size
                )
                // Runs as a child of the IO coroutine, so the callback runs on the main thread
                // after the report is built.
                launch(Dispatchers.Main) { action.invoke(report) }
            } catch (e: Exception) {
                KLog.e("StatisticsVM - 加载学习报告失败: " + e.message)
                e.printStackTrace()
                // Any failure still gives the caller a report: the fixed 112-day empty one.
                launch(Dispatchers.Main) { action.invoke(emptyReport()) }
            }
        }
    }
}
