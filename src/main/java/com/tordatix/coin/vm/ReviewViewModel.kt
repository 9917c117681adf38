/*
 * Holds the review screen's logic: it reads every saved card through LitePal, sorts the cards into
 * due, learning and mastered groups by masteryLevel and nextReviewTime, and builds UI state
 * objects off the main thread. The loaders work out the check-in streak and the week grid by
 * merging the day keys stored in shared preferences with the days implied by each card's
 * lastReviewTime. recordForgot and recordMastered write the new review fields back to the database
 * and add today to the stored check-in list, which the next load reads. Daily goal, auto-speak and
 * text mode are plain preference getters and setters.
 */
package com.tordatix.coin.vm

import android.content.ContentValues
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.db.DistractorDB
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.litepal.LitePal

/**
 * 复习功能 ViewModel。
 *
 * 这里统一负责：
 * 1. 首页复习摘要统计
 * 2. 三种复习模式的卡片筛选
 * 3. 选择题选项生成
 * 4. 掌握度与连续打卡的本地存储更新
 */
class ReviewViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ReviewViewModel"
        /**
         * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000; recordMastered multiplies it
         * by the interval.
         */
        private const val DAY_MS = 24 * 60 * 60 * 1000L

        /**
         * Runs from 5 to 40, the same bounds that getDailyGoal and saveDailyGoal clamp to.
         */
        val DAILY_GOAL_OPTIONS = listOf(5, 10, 15, 20, 25, 30, 35, 40)

        /**
         * Maps the new mastery level to a gap in days: 1, 2, 4 or 7 for levels 1 to 4. Level 5 or
         * any other value gives 0, which recordMastered stores as nextReviewTime 0, so the card is
         * no longer scheduled.
         */
        internal fun nextIntervalDays(masteryLevel: Int): Long {
            return when (masteryLevel) {
                1 -> 1L
                2 -> 2L
                3 -> 4L
                4 -> 7L
                else -> 0L
            }
        }

        /**
         * Builds a new formatter on each call, in the default time zone. Keys such as yyyyMMdd
         * sort by string in the same order as by date, and recordTodayCheckin relies on that when
         * it trims the stored list.
         */
        fun formatDayKey(timeMillis: Long): String = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(timeMillis))
    }

    /**
     * 计算指定卡片的选择题选项。
     *
     * 实现方式：
     * - 优先拿同语言的其他记录作为干扰项
     * - 若候选不足，先用干扰词表补足，再从内置小词表兜底
     * - 统一去重、去空并打乱顺序
     *
     * @param target 当前复习卡片。
     * @param allWords 全量卡包。
     * @param distractors 当前可用干扰词。
     */
    private fun buildQuizOptions(
        target: ClothesDB,
        allWords: List<ClothesDB>,
        distractors: List<DistractorDB>
    ): List<String> {
        // 1. 先确定正确答案。
        val correct = (target.translatedWord.ifBlank { target.sourceWord }).trim()
        // A card whose translated and source words are both blank gets no options at all.
        if (correct.isEmpty()) return emptyList()

        // An insertion-ordered set, so a word that several cards share enters the pool only once.
        // Only the match against the correct answer ignores case; other near-duplicates that
        // differ by case can both stay.
        val optionPool = linkedSetOf<String>()

        // 2. 优先从当前卡包的其他释义里抽取干扰项。
        allWords
            .filter { it.createTime != target.createTime }
            .sortedByDescending { it.targetLanguage.equals(target.targetLanguage, ignoreCase = true) }
            .forEach { item ->
                val option = item.translatedWord.ifBlank { item.sourceWord }.trim()
                // Cards are matched by createTime, not by identity, so the target card itself is
                // skipped. The descending sort on a Boolean puts same-language cards first, and
                // the stable sort keeps the newest-first order within each group.
                if (option.isNotEmpty() && !option.equals(correct, ignoreCase = true)) {
                    optionPool += option
                }
            }

        // 3. 如果动态候选还不够，再从 SQLite 中的通用干扰词表补足。
        if (optionPool.size < 3) {
            // Only read when the other cards gave fewer than three usable answers. In that case
            // every distractor word is added, not just enough to reach three.
            distractors.forEach { item ->
                val option = item.word.trim()
                if (option.isNotEmpty() && !option.equals(correct, ignoreCase = true)) {
                    optionPool += option
                }
            }
        }

        // 4. 最后再用兜底词池补足。
        if (optionPool.size < 3) {
            // Six built-in words, and at most one of them can equal the answer, so after this step
            // the pool always holds at least three entries.
            listOf("notebook", "coffee cup", "backpack", "umbrella", "headphone", "sunglasses").forEach { fallback ->
                if (!fallback.equals(correct, ignoreCase = true)) {
                    optionPool += fallback
                }
            }
        }

        // Picks three random distractors, adds the answer and shuffles again, so a non-blank
        // answer always yields exactly four options in random order.
        return (optionPool.toList().shuffled().take(3) + correct).shuffled()
    }

    /**
     * 将日打卡集合转换成“本周 7 天”的显示矩阵。
     *
     * @param checkedDays 已打卡日期集合，格式 yyyyMMdd。
     * @param now 当前时间戳。
     */
    private fun computeCurrentWeekMask(checkedDays: Set<String>, now: Long): Pair<List<Boolean>, Int> {
        // Starts from local midnight so that each step of one day lands on a clean day boundary.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = startOfDay(now)
        }
        // Monday is index 0 and Sunday falls through to 6, so weeks run Monday to Sunday whatever
        // the locale's first day of the week is.
        val todayIndex = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 6
        }
        // Steps back to this week's Monday. For example, on a Wednesday todayIndex is 2, so the
        // calendar moves back two days.
        calendar.add(Calendar.DAY_OF_YEAR, -todayIndex)
        // Checks Monday through Sunday in turn. The calendar advances only between entries, so it
        // ends on Sunday instead of stepping past it.
        val mask = MutableList(7) { index ->
            checkedDays.contains(formatDayKey(calendar.timeInMillis)).also {
                if (index < 6) calendar.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        return mask to todayIndex
    }

    /**
     * 根据已打卡日期集合推算连续打卡天数。
     *
     * 规则：
     * - 今天若尚未打卡，则允许从昨天开始继续算连续天数；
     * - 一旦出现一个没有打卡的日期，就结束统计。
     */
    private fun computeStreakDays(checkedDays: Set<String>, now: Long, todayKey: String): Int {
        // With an empty set the streak is 0. loadReviewSession never reaches this case because it
        // adds today first.
        if (checkedDays.isEmpty()) return 0
        val cursor = Calendar.getInstance().apply {
            timeInMillis = startOfDay(now)
        }
        // If today has no check-in yet, counting starts from yesterday, so a streak does not read
        // as broken before the day's review. Example: today missing, yesterday and the day before
        // present, and the day before that missing gives 2.
        if (!checkedDays.contains(todayKey)) {
            cursor.add(Calendar.DAY_OF_YEAR, -1)
        }
        var streak = 0
        while (checkedDays.contains(formatDayKey(cursor.timeInMillis))) {
            streak += 1
            cursor.add(Calendar.DAY_OF_YEAR, -1)
        }
        return streak
    }

    private fun loadSavedCheckinDays(): Set<String> {
        // The stored value is a comma-separated list of day keys. A null or blank value means no
        // stored check-ins.
        val raw = spGetString("sp_constant.review_checkin_days", "") ?: ""
        if (raw.isBlank()) return emptySet()
        // Any part that is not exactly eight characters after trimming is dropped. The content of
        // each part is not checked further.
        return raw.split(',').mapNotNull { it.trim().takeIf { part -> part.length == 8 } }.toSet()
    }

    /**
     * Writes only when today was not already stored, so repeated reviews on one day cause no extra
     * writes.
     */
    internal fun recordTodayCheckin(now: Long) {
        val todayKey = formatDayKey(now)
        val merged = loadSavedCheckinDays().toMutableSet()
        if (merged.add(todayKey)) {
            // Sorting the keys orders them by date, and takeLast(365) keeps the newest 365 days.
            spPutString("sp_constant.review_checkin_days", merged.sorted().takeLast(365).joinToString(","))
        }
    }

    /**
     * Local midnight of the given instant, in the device's default time zone.
     */
    private fun startOfDay(timeMillis: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = timeMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * 加载复习页首页显示所需的汇总数据。
     *
     * 这里统一在后台线程完成：
     * - 全量学习记录统计
     * - 待复习数量统计
     * - 今日复习次数统计
     * - 连续打卡天数
     * - 预览卡片列表
     */
    fun loadHomeSummary(onLoaded: (ReviewHomeUiState) -> Unit) {
        // All database and preference work runs on the IO dispatcher. onLoaded is always called
        // exactly once on Main, with either the full state or a default state that carries only
        // the daily goal.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val allWords = LitePal.order("createTime desc").find(ClothesDB::class.java)
                val now = System.currentTimeMillis()
                val todayStart = startOfDay(now)
                val todayKey = formatDayKey(now)
                val dailyGoal = getDailyGoal()

                // New cards with level 0 or below count as due right away. Learning cards count
                // once nextReviewTime has passed, and a value of 0 is excluded because the range
                // starts at 1.
                val dueNow = allWords.count {
                    it.masteryLevel <= 0 || (it.masteryLevel in 1..4 && it.nextReviewTime in 1..now)
                }
                // The three counts are computed separately. A card at level 0 falls in none of
                // learning and mastered, and a mastered card has level 5 or higher, or has no next
                // review time left.
                val learningCount = allWords.count { it.masteryLevel in 1..4 && it.nextReviewTime != 0L }
                val masteredCount = allWords.count { it.masteryLevel >= 5 || (it.masteryLevel > 0 && it.nextReviewTime == 0L) }
                // Counts cards whose last review happened since local midnight, not the number of
                // review actions, since each card keeps only its latest time.
                val todayReviewCount = allWords.count { it.lastReviewTime >= todayStart }
                // Each card adds only the day of its latest review, so older days survive only
                // through the stored list. The two sources are merged here.
                val checkedDays = loadSavedCheckinDays().toMutableSet().apply {
                    allWords.forEach {
                        if (it.lastReviewTime > 0L) add(formatDayKey(it.lastReviewTime))
                    }
                }

                val dueCards = allWords
                    .filter { it.masteryLevel in 1..4 && it.nextReviewTime in 1..now }
                    .sortedBy { it.nextReviewTime }
                val newCards = allWords.filter { it.masteryLevel <= 0 }.sortedByDescending { it.createTime }
                // Due cards come first, oldest due date first, then new cards, newest first. If
                // both lists are empty, the preview falls back to the three most recently created
                // cards, in the query's createTime desc order.
                val previewCards = (dueCards + newCards)
                    .take(3)
                    .ifEmpty { allWords.take(3) }

                val streakDays = computeStreakDays(checkedDays, now, todayKey)
                val (currentWeekCheckedDays, currentWeekTodayIndex) = computeCurrentWeekMask(checkedDays, now)

                val state = ReviewHomeUiState(
                    false,
                    streakDays,
                    todayReviewCount,
                    dueNow,
                    learningCount,
                    allWords.size,
                    masteredCount,
                    dailyGoal,
                    previewCards,
                    currentWeekCheckedDays,
                    currentWeekTodayIndex,
                    checkedDays
                )
                withContext(Dispatchers.Main) { onLoaded(state) }
            } catch (e: Throwable) {
                KLog.e("$TAG: loadHomeSummary failed", e)
                withContext(Dispatchers.Main) {
                    // Falls back to a state with only the daily goal set. Any other fields keep
                    // the defaults of ReviewHomeUiState.
                    onLoaded(ReviewHomeUiState(false, dailyGoal = getDailyGoal()))
                }
            }
        }
    }

    /**
     * 加载指定复习模式下的卡片列表与展示所需元数据。
     *
     * 根据模式返回不同卡片：
     * - DUE：优先到期待复习的词，再补未学习的新词；都没有时按上次复习时间补足；
     * - LEARNING：只返回仍在掌握度 1-4 且已设置下次复习时间的词；
     * - MASTERED：只返回掌握度达到 5 级或已无下次复习时间的词。
     */
    fun loadReviewSession(
        filterMode: ReviewFilterMode = ReviewFilterMode.DUE,
        onLoaded: (ReviewDeckUiState) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val allWords = LitePal.order("createTime desc").find(ClothesDB::class.java)
                val now = System.currentTimeMillis()
                val dailyGoal = getDailyGoal()
                val textMode = getTextMode()

                // Each mode returns at most dailyGoal cards.
                val cards = when (filterMode) {
                    ReviewFilterMode.DUE -> {
                        val dueCards = allWords
                            .filter { it.masteryLevel in 1..4 && it.nextReviewTime in 1..now }
                            .sortedBy { it.nextReviewTime }
                        // New cards fill any room left after the due ones, newest first.
                        val fallbackDue = allWords
                            .filter { it.masteryLevel <= 0 }
                            .sortedByDescending { it.createTime }
                        val selectedCards = (dueCards + fallbackDue).take(dailyGoal)
                        // When nothing is due and nothing is new, the cards reviewed longest ago
                        // are offered, so a non-empty database never yields an empty DUE deck.
                        if (selectedCards.isEmpty()) allWords.sortedBy { it.lastReviewTime }.take(dailyGoal) else selectedCards
                    }

                    ReviewFilterMode.LEARNING -> allWords
                        .filter { it.masteryLevel in 1..4 && it.nextReviewTime > 0L }
                        .sortedBy { it.nextReviewTime }
                        .take(dailyGoal)

                    ReviewFilterMode.MASTERED -> allWords
                        .filter { it.masteryLevel >= 5 || (it.masteryLevel > 0 && it.nextReviewTime == 0L) }
                        .sortedBy { it.lastReviewTime }
                        .take(dailyGoal)
                }

                // Today is added before the streak is counted, so starting a session counts as
                // having checked in today.
                val checkedDays = loadSavedCheckinDays().toMutableSet().apply {
                    allWords.forEach { if (it.lastReviewTime > 0L) add(formatDayKey(it.lastReviewTime)) }
                    add(formatDayKey(now))
                }
                // Because of the line above, the streak is at least 1 anyway. The coerce also sets
                // that floor directly.
                val streakDays = computeStreakDays(checkedDays, now, formatDayKey(now)).coerceAtLeast(1)
                val (currentWeekCheckedDays, currentWeekTodayIndex) = computeCurrentWeekMask(checkedDays, now)

                // If loading the distractor table fails, an empty list is used and the options
                // fall back to other cards and the built-in words.
                val distractors = runCatching { LitePal.findAll(DistractorDB::class.java) }.getOrDefault(emptyList())

                // Options are keyed by createTime, matching how cards are found for database
                // updates. If two cards share a createTime, the later entry replaces the earlier
                // one.
                val options = cards.associate { card ->
                    card.createTime to buildQuizOptions(
                        target = card,
                        allWords = allWords,
                        distractors = distractors
                    )
                }

                val state = ReviewDeckUiState(
                    false,
                    cards.size,
                    0,
                    cards,
                    cards,
                    options,
                    0,
                    0,
                    streakDays,
                    currentWeekCheckedDays,
                    currentWeekTodayIndex,
                    textMode,
                    cards.isEmpty()
                )

                withContext(Dispatchers.Main) { onLoaded(state) }
            } catch (e: Throwable) {
                KLog.e("$TAG: loadReviewSession failed", e)
                withContext(Dispatchers.Main) {
                    onLoaded(
                        ReviewDeckUiState(
                            false,
                            textMode = getTextMode(),
                            isFinished = true
                        )
                    )
                }
            }
        }
    }

    /**
     * 记录一次“忘记了”反馈。
     *
     * @param word 当前复习卡片。
     *
     * 处理逻辑：
     * - 复习次数自增；
     * - 掌握等级退一级，但不低于 1；
     * - 下次复习时间重置为当前时间。
     */
    fun recordForgot(word: ClothesDB) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val now = System.currentTimeMillis()
                val nextReviewCount = word.reviewCount + 1
                // A card at level 0 or 1 stays at 1. Because nextReviewTime is set to now, the
                // card is due again right away in the learning filter.
                val nextMasteryLevel = (word.masteryLevel - 1).coerceAtLeast(1)

                // Values are based on the card object passed in, not read again from the database.
                // The update hits every row with this createTime.
                LitePal.updateAll(
                    ClothesDB::class.java,
                    ContentValues().apply {
                        put("reviewCount", nextReviewCount)
                        put("lastReviewTime", now)
                        put("nextReviewTime", now)
                        put("masteryLevel", nextMasteryLevel)
                    },
                    "createTime = ?",
                    word.createTime.toString()
                )
                // Runs only after a successful update, because a database error jumps to the catch
                // and skips this call.
                recordTodayCheckin(now)
            } catch (e: Throwable) {
                KLog.e("$TAG: recordForgot failed", e)
            }
        }
    }

    /**
     * 记录一次“记住了”反馈。
     *
     * @param word 当前复习卡片。
     *
     * 处理逻辑：
     * - 复习次数自增；
     * - 掌握等级前进一级，最高到 5；
     * - 根据新等级计算下次复习间隔。
     */
    fun recordMastered(word: ClothesDB) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val now = System.currentTimeMillis()
                val nextReviewCount = word.reviewCount + 1
                // Level 0 goes to 1 and is due in one day; level 4 goes to 5, which has a 0-day
                // interval, so nextReviewTime becomes 0 and the card counts as mastered.
                val nextMasteryLevel = (word.masteryLevel + 1).coerceIn(1, 5)
                val nextReviewTime = nextIntervalDays(nextMasteryLevel).let { intervalDays ->
                    if (intervalDays > 0L) now + intervalDays * DAY_MS else 0L
                }

                LitePal.updateAll(
                    ClothesDB::class.java,
                    ContentValues().apply {
                        put("reviewCount", nextReviewCount)
                        put("lastReviewTime", now)
                        put("nextReviewTime", nextReviewTime)
                        put("masteryLevel", nextMasteryLevel)
                    },
                    "createTime = ?",
                    word.createTime.toString()
                )
                recordTodayCheckin(now)
            } catch (e: Throwable) {
                KLog.e("$TAG: recordMastered failed", e)
            }
        }
    }

    fun getDailyGoal(): Int {
        // Stored values outside 5 to 40 are clamped when read, so a bad value can never leave the
        // deck size at zero or let it grow past the range.
        return spGetInt("sp_constant.review_daily_goal", 10).coerceIn(5, 40)
    }

    fun saveDailyGoal(goal: Int) {
        // Also clamped when saved. For example, 50 is stored as 40 and 0 as 5.
        spPutInt("sp_constant.review_daily_goal", goal.coerceIn(5, 40))
    }

    fun getAutoSpeak(): Boolean {
        return spGetBoolean("sp_constant.review_auto_speak", true)
    }

    fun saveAutoSpeak(enabled: Boolean) {
        spPutBoolean("sp_constant.review_auto_speak", enabled)
    }

    fun getTextMode(): ReviewTextMode {
        // Stored as an integer code with default 0, and turned back into a mode by
        // ReviewTextMode.fromCode.
        return ReviewTextMode.fromCode(spGetInt("sp_constant.review_text_mode", 0))
    }

    fun saveTextMode(mode: ReviewTextMode) {
        spPutInt("sp_constant.review_text_mode", mode.code)
    }
}
