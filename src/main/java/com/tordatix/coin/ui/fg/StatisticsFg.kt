/*
 * Fills a statistics dashboard from one LearningReport. On every resume it checks feature access,
 * then either asks StatisticsVM to load the real report through a callback or binds a preview
 * report and shows the unlock prompts. bindReport spreads the report across the hero, KPI, streak,
 * health, mastery, peak-day, rhythm, category and calendar views, and keeps it in currentReport.
 * The 7/30-day toggle and the chart selection listeners read that stored report together with
 * show30Days. The calendar header is re-read from the month view after new day counts arrive or
 * the month changes.
 */
package com.tordatix.coin.ui.fg

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import com.tordatix.coin.databinding.FgStatisticsBinding
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.coin.utils.FeatureAccess
import com.tordatix.coin.utils.StatusBarInset
import com.tordatix.coin.vm.LearningReport
import com.tordatix.coin.vm.PreviewLearningReport
import com.tordatix.coin.vm.StatisticsVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog
import com.tordatix.utils.startAct
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Statistics tab — Bento dashboard.
 */
class StatisticsFg : BaseMVVMFragment<FgStatisticsBinding, StatisticsVM>() {

    /**
     * Chooses which rhythm chart bindRhythmChart draws. It starts false, so the week bar chart is
     * used until tab30d is tapped.
     */
    private var show30Days = false
    /**
     * Holds the last bound report. While it is null, tab switches only restyle the tabs and chart
     * taps are ignored.
     */
    private var currentReport: LearningReport? = null

    /**
     * Zero-padded pattern, e.g. 03-07, used for chart labels and the selected-day line.
     */
    private val shortDayFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    /**
     * Unpadded month/day pattern, e.g. 3月7日, used in the peak-day text and the calendar day
     * details.
     */
    private val cnDayFormat = SimpleDateFormat("M月d日", Locale.getDefault())

    override fun getContentViewId() = R.layout.fg_statistics

    override fun createViewModel(): StatisticsVM = StatisticsVM()

    override fun doDataBind() = Unit

    /**
     * Rebinding on each resume picks up a changed access state and fresh counts, for example after
     * returning from VipAct.
     */
    override fun onResume() {
        super.onResume()
        showReport()
    }

    /**
     * Visibility is set before any data arrives, so the preview badge and locked panel match the
     * access state even while the real report is still loading.
     */
    private fun showReport() {
        val vip = FeatureAccess.unlocked()
        binding.tvPreview.visibility = if (vip) View.GONE else View.VISIBLE
        binding.llLockedPanel.visibility = if (vip) View.GONE else View.VISIBLE
        binding.legendRow2.visibility = View.VISIBLE

        if (vip) {
            KLog.i("StatisticsFg: VIP — load real learning report")
            // The report comes back through a callback that may run after the fragment is
            // detached. The isAdded check stops bindReport from touching binding or getString in
            // that case.
            viewModel.loadLearningReport { report ->
                if (!isAdded) return@loadLearningReport
                bindReport(report)
            }
        } else {
            KLog.i("StatisticsFg: non-VIP — bind preview learning report")
            bindReport(PreviewLearningReport.create())
        }
    }

    private fun openVip() {
        KLog.i("StatisticsFg: open VIP for real learning report")
        startAct(VipAct::class.java)
    }

    /**
     * Stores the report first, so the rhythm toggle and chart taps work on the same data that is
     * shown here.
     */
    private fun bindReport(report: LearningReport) {
        currentReport = report

        // Hero
        binding.statValue17.text = report.totalCount.toString()
        binding.masteryRing.setPercent(report.masteryPercent)

        // KPI
        binding.statValue15.text = report.monthCount.toString()
        binding.statValue18.text = report.weekCount.toString()
        binding.statValue16.text = report.totalReviews.toString()
        // If weekCount is 12 and prevWeekCount is 9, weekDiff is 3 and the rising string is used.
        // If weekCount is 7, weekDiff is -2, and that negative value is passed unchanged to the
        // falling string.
        val weekDiff = report.weekCount - report.prevWeekCount
        binding.statValue14.text = when {
            weekDiff > 0 -> getString(R.string.stats_vs_last_week, weekDiff)
            weekDiff < 0 -> getString(R.string.stats_vs_last_week_down, weekDiff)
            else -> getString(R.string.stats_vs_last_week_flat)
        }

        // Streak
        binding.statValue5.text = report.currentStreak.toString()
        binding.statValue6.text = getString(
            R.string.stats_bento_streak_sub,
            report.longestStreak,
            report.activeDays
        )
        binding.streakDots.setWeekCounts(report.weekCounts)

        // Health
        binding.statValue3.text = report.accuracyPercent.toString()
        // A zero (or negative) due count shows the all-clear text instead of a count.
        binding.statValue4.text = if (report.dueReviewCount > 0) {
            getString(R.string.stats_bento_due_review, report.dueReviewCount)
        } else {
            getString(R.string.stats_bento_all_clear)
        }

        // Mastery inventory
        binding.statValue22.text = getString(R.string.stats_mastery_total_badge, report.totalCount)
        binding.masterySplit.setParts(report.remembered, report.learning, report.fresh)
        binding.statValue26.text = report.remembered.toString()
        binding.statValue20.text = report.learning.toString()
        binding.statValue13.text = report.fresh.toString()
        // Clamping to 1 avoids dividing by zero when totalCount is 0, and every share then shows
        // 0%. For 7 remembered out of 20, the result is 35%. toInt truncates, so three shares of 1
        // out of 3 each show 33% and together fall short of 100.
        val total = report.totalCount.coerceAtLeast(1)
        binding.statValue25.text = "${(report.remembered * 100f / total).toInt()}%"
        binding.statValue19.text = "${(report.learning * 100f / total).toInt()}%"
        binding.statValue12.text = "${(report.fresh * 100f / total).toInt()}%"

        // Peak day insight
        binding.statValue23.text = if (report.bestDayCount > 0) {
            getString(
                R.string.stats_peak_day_insight,
                cnDayFormat.format(Date(report.bestDayStart)),
                report.bestDayCount
            )
        } else {
            getString(R.string.stats_peak_day_empty)
        }

        bindRhythmChart(report)

        // Category coverage
        binding.statValue10.text = getString(R.string.stats_category_coverage, report.totalCategories)
        // With no category stats, the distribution view is hidden and statValue11 is shown in its
        // place.
        if (report.categoryStats.isEmpty()) {
            binding.categoryDistribution.visibility = View.GONE
            binding.statValue11.visibility = View.VISIBLE
        } else {
            binding.categoryDistribution.visibility = View.VISIBLE
            binding.statValue11.visibility = View.GONE
            binding.categoryDistribution.setCategories(report.categoryStats, report.totalCount)
        }

        // Calendar: only days with activity
        val dayMap = HashMap<Long, Int>(report.dayStarts.size)
        for (i in report.dayStarts.indices) {
            val c = report.dayCounts[i]
            if (c > 0) dayMap[report.dayStarts[i]] = c
        }
        binding.calendarMonth.setDayCountMap(dayMap)
        // The header is refreshed after setDayCountMap, so the month's active-day count reflects
        // the new map.
        updateCalendarHeader()
    }

    /**
     * Both branches compute the total and the mean over the chosen series. For example, 7 counts
     * summing to 14 give an average of 2.0. Labels are built from the day starts, and labels[last]
     * follows counts.lastIndex, so the starts array must be at least as long as the counts. The
     * selected-day line defaults to the most recent day. When the counts are empty, that line
     * keeps its previous text.
     */
    private fun bindRhythmChart(report: LearningReport) {
        if (show30Days) {
            val counts = report.last30Counts
            val starts = report.last30DayStarts
            val sum = counts.sum()
            val avg = if (counts.isEmpty()) 0f else sum.toFloat() / counts.size
            binding.statValue30.text = sum.toString()
            binding.statValue28.text = getString(R.string.stats_rhythm_avg, avg)
            val labels = Array(starts.size) { shortDayFormat.format(Date(starts[it])) }
            binding.weekBarChart.visibility = View.GONE
            binding.lineChart.visibility = View.VISIBLE
            binding.lineChart.setData(counts, labels)
            if (counts.isNotEmpty()) {
                val last = counts.lastIndex
                binding.statValue29.text = getString(
                    R.string.stats_rhythm_selected,
                    labels[last],
                    counts[last]
                )
            }
        } else {
            val counts = report.weekCounts
            val starts = report.weekDayStarts
            val sum = counts.sum()
            val avg = if (counts.isEmpty()) 0f else sum.toFloat() / counts.size
            binding.statValue30.text = sum.toString()
            binding.statValue28.text = getString(R.string.stats_rhythm_avg, avg)
            val labels = Array(starts.size) { shortDayFormat.format(Date(starts[it])) }
            binding.lineChart.visibility = View.GONE
            binding.weekBarChart.visibility = View.VISIBLE
            binding.weekBarChart.setWeek(counts, labels)
            if (counts.isNotEmpty()) {
                val last = counts.lastIndex
                binding.statValue29.text = getString(
                    R.string.stats_rhythm_selected,
                    labels[last],
                    counts[last]
                )
            }
        }
    }

    /**
     * Re-tapping the active tab returns early, so styles and the chart are not redrawn needlessly.
     */
    private fun switchRhythmMode(is30: Boolean) {
        if (show30Days == is30) return
        show30Days = is30
        val activeText = ContextCompat.getColor(requireContext(), R.color.stats_chart)
        val inactiveText = ContextCompat.getColor(requireContext(), R.color.stats_muted)
        if (is30) {
            binding.tab7d.background = null
            binding.tab7d.setTextColor(inactiveText)
            binding.tab7d.setTypeface(Typeface.DEFAULT)
            binding.tab30d.setBackgroundResource(R.drawable.bg_stats_segment_active)
            binding.tab30d.setTextColor(activeText)
            binding.tab30d.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            binding.tab30d.background = null
            binding.tab30d.setTextColor(inactiveText)
            binding.tab30d.setTypeface(Typeface.DEFAULT)
            binding.tab7d.setBackgroundResource(R.drawable.bg_stats_segment_active)
            binding.tab7d.setTextColor(activeText)
            binding.tab7d.setTypeface(Typeface.DEFAULT_BOLD)
        }
        // The chart is redrawn only if a report has already been bound. Otherwise the next
        // bindReport draws it using the new show30Days value.
        currentReport?.let { bindRhythmChart(it) }
    }

    /**
     * Both texts come from the calendar view's own state, so this must run after that view changes
     * month or receives new day counts.
     */
    private fun updateCalendarHeader() {
        binding.statValue9.text = binding.calendarMonth.titleText
        binding.statValue7.text = getString(
            R.string.stats_calendar_month_active,
            binding.calendarMonth.getMonthActiveDaysCount()
        )
    }

    /**
     * Listeners are wired once here. Each one reads currentReport when it fires rather than
     * capturing a report.
     */
    override fun onViewCreated() {
        StatusBarInset.padHeader(binding.scroll)

        ViewBindingAdapter.setOnClickAnim(binding.ivBack) {
            activity?.finish()
        }

        ViewBindingAdapter.setOnClickAnim(binding.tvPreview) { openVip() }
        ViewBindingAdapter.setOnClickAnim(binding.btnUnlockReport) { openVip() }
        ViewBindingAdapter.setOnClickAnim(binding.llLockedPanel) { openVip() }

        ViewBindingAdapter.setOnClickAnim(binding.tab7d) { switchRhythmMode(false) }
        ViewBindingAdapter.setOnClickAnim(binding.tab30d) { switchRhythmMode(true) }

        // The index is checked against weekCounts, and weekDayStarts is assumed to cover the same
        // range.
        binding.weekBarChart.setOnBarSelected { idx ->
            val report = currentReport ?: return@setOnBarSelected
            if (idx in report.weekCounts.indices) {
                binding.statValue29.text = getString(
                    R.string.stats_rhythm_selected,
                    shortDayFormat.format(Date(report.weekDayStarts[idx])),
                    report.weekCounts[idx]
                )
            }
        }
        binding.lineChart.setOnPointSelected { idx ->
            val report = currentReport ?: return@setOnPointSelected
            // Same guard for the 30-day line chart, using last30Counts and last30DayStarts.
            if (idx in report.last30Counts.indices) {
                binding.statValue29.text = getString(
                    R.string.stats_rhythm_selected,
                    shortDayFormat.format(Date(report.last30DayStarts[idx])),
                    report.last30Counts[idx]
                )
            }
        }

        ViewBindingAdapter.setOnClickAnim(binding.btnCalPrev) {
            binding.calendarMonth.goPrevMonth()
        }
        ViewBindingAdapter.setOnClickAnim(binding.btnCalNext) {
            binding.calendarMonth.goNextMonth()
        }
        // On a month change the header is recomputed and any shown day detail is reset to the tap
        // hint.
        binding.calendarMonth.onMonthChanged = { _, _ ->
            updateCalendarHeader()
            binding.statValue8.text = getString(R.string.stats_calendar_tap_hint)
        }
        // Days missing from the day-count map come through here as count 0 (per the branch below)
        // and get the empty-day text.
        binding.calendarMonth.onDayClick = { dayStart, count ->
            val label = cnDayFormat.format(Date(dayStart))
            binding.statValue8.text = if (count > 0) {
                getString(R.string.stats_calendar_day_detail, label, count)
            } else {
                getString(R.string.stats_calendar_day_empty, label)
            }
        }

        // Fills the header once before any report is bound, so the month title is not blank.
        updateCalendarHeader()

        // Re-runs showReport whenever VIP status is emitted, so unlocking switches from the
        // preview to the real report without waiting for a resume.
        CommonUserVM.isVIP.observe(viewLifecycleOwner) {
            showReport()
        }
    }

    companion object {
        private const val TAG = "StatisticsFg"
    }
}
