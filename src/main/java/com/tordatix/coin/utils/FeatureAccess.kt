/*
 * Decides whether paid features may be used: VIP users pass every check, and other users get a
 * small free allowance per calendar day. Story dialogue and the listen and speak review modes each
 * keep a date and a count in private SharedPreferences. The can methods read those values and the
 * consume methods record one use, so callers check before consuming. A stored date other than
 * today means counting restarts from zero.
 */
package com.tordatix.coin.utils

import android.content.Context
import com.tordatix.base.utils.BasicUtil
import com.tordatix.coin.vm.ReviewStudyMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FeatureAccess {
    private const val DAILY_FREE_STORY_LIMIT = 1
    private const val DAILY_FREE_PRO_REVIEW_LIMIT = 1
    private const val PREFS_NAME = "cap_feature_trial_prefs"
    private const val KEY_STORY_DATE = "story_trial_date"
    private const val KEY_STORY_COUNT = "story_trial_count"
    private const val KEY_PRO_REVIEW_DATE = "pro_review_trial_date"
    private const val KEY_PRO_REVIEW_COUNT = "pro_review_trial_count"

    fun unlocked(): Boolean = BasicUtil.isVIP

    fun canCapture(): Boolean = unlocked() || FreeSizeUtil.getFreeSize() > 0

    fun canUseProReviewMode(context: Context, mode: ReviewStudyMode): Boolean {
        // Review modes other than listen and speak are always allowed; with a limit of 1, a count
        // of 0 permits the first use today and 1 blocks further uses.
        if (!isProReviewMode(mode) || unlocked()) return true
        return getDailyUsedCount(context, KEY_PRO_REVIEW_DATE, KEY_PRO_REVIEW_COUNT) < DAILY_FREE_PRO_REVIEW_LIMIT
    }

    fun consumeProReviewModeTrial(context: Context, mode: ReviewStudyMode) {
        if (!isProReviewMode(mode) || unlocked()) return
        incrementDailyUsedCount(context, KEY_PRO_REVIEW_DATE, KEY_PRO_REVIEW_COUNT)
    }

    fun canUseStoryDialogue(context: Context): Boolean {
        if (unlocked()) return true
        return getDailyUsedCount(context, KEY_STORY_DATE, KEY_STORY_COUNT) < DAILY_FREE_STORY_LIMIT
    }

    fun consumeStoryDialogueTrial(context: Context) {
        if (unlocked()) return
        incrementDailyUsedCount(context, KEY_STORY_DATE, KEY_STORY_COUNT)
    }

    fun isProReviewMode(mode: ReviewStudyMode): Boolean {
        return mode == ReviewStudyMode.LISTEN || mode == ReviewStudyMode.SPEAK
    }

    private fun getDailyUsedCount(context: Context, dateKey: String, countKey: String): Int {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val today = todayKey()
        val lastDate = prefs.getString(dateKey, "")
        if (lastDate != today) return 0
        return prefs.getInt(countKey, 0)
    }

    private fun incrementDailyUsedCount(context: Context, dateKey: String, countKey: String) {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val today = todayKey()
        // A stale date restarts counting, so the first use on a new day stores today's date with
        // count 1.
        val usedCount = if (prefs.getString(dateKey, "") == today) {
            prefs.getInt(countKey, 0)
        } else {
            0
        }
        prefs.edit()
            .putString(dateKey, today)
            .putInt(countKey, usedCount + 1)
            .apply()
    }

    private fun todayKey(): String {
        // The format uses the default time zone, so allowances reset at local midnight; Locale.US
        // keeps the digits ASCII.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    }
}
