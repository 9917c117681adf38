/*
 * Draws a Monday-first month grid of day numbers and reports taps and month changes through
 * callbacks. Each past or current day is shaded by its count, looked up in a map keyed by
 * local-midnight timestamps. The caller feeds counts with setDayCountMap and moves between months
 * with setMonth, goNextMonth or goPrevMonth. Every month change clears the selection, fires
 * onMonthChanged and re-measures, because the number of week rows can change. onMeasure, onDraw
 * and hitTest each rebuild the same grid from year, month and padding, so drawn cells and tapped
 * cells line up.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.coin.R
import java.util.Calendar
import kotlin.math.ceil
import kotlin.math.floor

class CalendarMonthView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : View(context, attrs) {

    /**
     * Set this only when taps should be handled; while it is null, onTouchEvent returns false and
     * the view takes no touches. It is called with the tapped day's local-midnight timestamp and
     * its count from the map, or 0 when the day is absent.
     */
    var onDayClick: ((dayStartMs: Long, wordCount: Int) -> Unit)? = null
    /**
     * Fired on every setMonth call, including those from goNextMonth and goPrevMonth, with month0
     * in 0..11.
     */
    var onMonthChanged: ((year: Int, month0: Int) -> Unit)? = null

    /**
     * Word counts keyed by the local-midnight millisecond timestamp of each day; a day whose key
     * is missing counts as 0.
     */
    private var dayCountMap: Map<Long, Int> = emptyMap()

    /**
     * Key of the last tapped day, drawn with an outline ring; it is reset to null whenever the
     * month changes.
     */
    private var selectedDayKey: Long? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Only seeds year and month with the current date at construction; the methods build fresh
     * Calendar instances instead of changing this one.
     */
    private val cal = Calendar.getInstance()
    private var year = cal.get(Calendar.YEAR)
    private var month = cal.get(Calendar.MONTH)

    /**
     * Rounds to the nearest pixel: at density 2.75, 38dp gives 104.5 + 0.5, which becomes 105px.
     */
    private fun dp(v: Float) = (v * resources.displayMetrics.density + 0.5f).toInt()
    private fun sp(v: Float) = v * resources.displayMetrics.scaledDensity

    /**
     * Pixel sizes are computed once at construction and shared by onMeasure, onDraw and hitTest,
     * so the measured, drawn and tapped grids match.
     */
    private val cellH = dp(38f)
    private val headerH = dp(26f)
    private val paddingTopInner = dp(4f)

    /**
     * Index 0 is Monday, matching the Monday-first column order of dayOfWeekOffsetMonFirst.
     */
    private fun getWeekNames() = arrayOf(
        context.getString(R.string.week_mon),
        context.getString(R.string.week_tue),
        context.getString(R.string.week_wed),
        context.getString(R.string.week_thu),
        context.getString(R.string.week_fri),
        context.getString(R.string.week_sat),
        context.getString(R.string.week_sun),
    )

    /** 本月参与打卡（词数 > 0）的自然天数。 */
    fun getMonthActiveDaysCount(): Int {
        // The calendar only supplies the month length; each day is then looked up by its own
        // midnight key.
        val c = Calendar.getInstance().apply { set(Calendar.YEAR, year); set(Calendar.MONTH, month); set(Calendar.DAY_OF_MONTH, 1) }
        val max = c.getActualMaximum(Calendar.DAY_OF_MONTH)
        var n = 0
        for (day in 1..max) {
            val ts = dayStartFor(year, month, day)
            // Unlike onDraw, this does not skip future days, so a positive count on a later date
            // in the month is still counted.
            if ((dayCountMap[ts] ?: 0) > 0) n++
        }
        return n
    }

    val titleText: String
        get() = context.getString(R.string.calendar_title, year, month + 1)

    fun goNextMonth() {
        // Pinning the day to 1 keeps the date valid before adding a month, and Calendar.add
        // carries the year: month 11 plus one gives month 0 of the next year.
        val c = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        c.add(Calendar.MONTH, 1)
        setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH))
    }

    fun goPrevMonth() {
        val c = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        // The same rollover runs backwards: month 0 minus one becomes month 11 of the previous
        // year.
        c.add(Calendar.MONTH, -1)
        setMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH))
    }
    fun setMonth(year: Int, month0Based: Int) {
        this.year = year
        // Out-of-range months are clamped rather than rolled over, so 12 becomes 11 of the same
        // year.
        this.month = month0Based.coerceIn(0, 11)
        selectedDayKey = null
        onMonthChanged?.invoke(this.year, this.month)
        // A new layout is needed because the row count, and with it the measured height, can
        // differ between months.
        requestLayout()
        invalidate()
    }

    /**
     * This only redraws, since counts do not change the grid size.
     */
    fun setDayCountMap(map: Map<Long, Int>) {
        dayCountMap = map
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = rowsForCurrentMonth()
        // Height is padding plus the inner top gap, the weekday header and one cellH per week row;
        // width asks for MIN_WIDTH_DP and otherwise takes what the parent allows.
        val h = paddingTop + paddingBottom + paddingTopInner + headerH + cellH * rows
        setMeasuredDimension(
            resolveSize(dp(MIN_WIDTH_DP), widthMeasureSpec),
            resolveSize(h, heightMeasureSpec),
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        onDayClick ?: return false
        // Returning true for DOWN and MOVE keeps the gesture on this view so the UP arrives; only
        // UP selects a day.
        if (event.actionMasked != MotionEvent.ACTION_UP) return true
        // Taps on the header, the padding or blank leading and trailing cells give null and change
        // nothing.
        hitTest(event.x, event.y)?.let { day ->
            val key = dayStartFor(year, month, day)
            val count = dayCountMap[key] ?: 0
            selectedDayKey = key
            invalidate()
            onDayClick?.invoke(key, count)
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Colors are resolved on every draw, so they follow the current resource configuration.
        val ink = ContextCompat.getColor(context, R.color.stats_ink)
        val muted = ContextCompat.getColor(context, R.color.stats_muted)
        val dayIdle = ContextCompat.getColor(context, R.color.stats_day_idle)
        val dayFuture = ContextCompat.getColor(context, R.color.stats_day_future)
        val cellGreenLight = ContextCompat.getColor(context, R.color.stats_checkin_lvl1)
        val cellGreen = ContextCompat.getColor(context, R.color.stats_checkin_lvl2)
        val cellGreenDeep = ContextCompat.getColor(context, R.color.stats_checkin_lvl3)
        val textOnLightGreen = ContextCompat.getColor(context, R.color.stats_checkin_text)
        val todayCircleBg = ContextCompat.getColor(context, R.color.stats_today_bg)
        val left = paddingLeft.toFloat()
        val right = width - paddingRight.toFloat()
        val top = paddingTop.toFloat() + paddingTopInner
        val innerW = right - left
        val cellW = innerW / 7f

        // 星期行（周一起）
        paint.style = Paint.Style.FILL
        paint.color = muted
        paint.textSize = sp(11.5f)
        paint.typeface = Typeface.DEFAULT
        paint.textAlign = Paint.Align.CENTER
        // The label baseline sits 68% of the way down the header band.
        val headerY = top + headerH * 0.68f
        for (i in 0..6) {
            val cx = left + cellW * (i + 0.5f)
            canvas.drawText(getWeekNames()[i], cx, headerY, paint)
        }

        val gridTop = top + headerH

        val gregorian = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val daysInMonth = gregorian.getActualMaximum(Calendar.DAY_OF_MONTH)
        val firstDow = gregorian.get(Calendar.DAY_OF_WEEK)
        // Number of blank cells before day 1: a month starting on Wednesday gets an offset of 2.
        val offset = dayOfWeekOffsetMonFirst(firstDow)

        // Today's key uses the same local-midnight rule as dayStartFor, so equality and ordering
        // checks against cell keys are exact.
        val todayKey = dayStart(System.currentTimeMillis())

        for (dom in 1..daysInMonth) {
            // Cells fill row by row after the offset: with offset 2, day 1 is idx 2 (row 0, col 2)
            // and day 6 is idx 7 (row 1, col 0).
            val idx = offset + (dom - 1)
            val row = idx / 7
            val col = idx % 7
            val cx = left + cellW * col + cellW / 2f
            val cy = gridTop + cellH * row + cellH / 2f
            val dayStartMs = dayStartFor(year, month, dom)

            val wc = dayCountMap[dayStartMs] ?: 0
            val isToday = dayStartMs == todayKey
            val isFutureDay = dayStartMs > todayKey
            // Counts on future days are ignored for shading and text color.
            val hasCheckin = wc > 0 && !isFutureDay

            val circleR = dp(14.5f).toFloat()
            // Today always gets its own filled circle, which overrides any check-in shade.
            if (isToday) {
                paint.style = Paint.Style.FILL
                paint.color = todayCircleBg
                canvas.drawCircle(cx, cy, circleR, paint)
            } else if (hasCheckin) {
                paint.style = Paint.Style.FILL
                // Three shades by count: 13 or more gets the deepest, 5 to 12 the middle and 1 to
                // 4 the lightest.
                paint.color = when {
                    wc >= 13 -> cellGreenDeep
                    wc >= 5 -> cellGreen
                    else -> cellGreenLight
                }
                canvas.drawCircle(cx, cy, circleR, paint)
            }

            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.CENTER
            paint.textSize = sp(13.5f)
            val bold = isToday || wc >= 13
            paint.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            paint.color = when {
                isToday -> Color.WHITE
                hasCheckin && wc >= 13 -> Color.WHITE
                hasCheckin -> textOnLightGreen
                isFutureDay -> dayFuture
                else -> dayIdle
            }
            val tb = paint.fontMetrics
            // Shifting by half of ascent plus descent centers the digits vertically on cy.
            val baseline = cy - (tb.ascent + tb.descent) / 2f
            canvas.drawText(dom.toString(), cx, baseline, paint)

            val sk = selectedDayKey
            // The selection ring is skipped on today, which already has its filled circle;
            // elsewhere it is drawn just outside the fill radius.
            if (sk != null && sk == dayStartMs && !isToday) {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = dp(1.8f).toFloat()
                paint.color = ink
                canvas.drawCircle(cx, cy, circleR + dp(1.5f), paint)
            }
        }
    }

    /**
     * Maps Calendar's DAY_OF_WEEK to a Monday-first column index from 0 to 6.
     */
    private fun dayOfWeekOffsetMonFirst(dow: Int): Int = when (dow) {
        Calendar.MONDAY -> 0
        Calendar.TUESDAY -> 1
        Calendar.WEDNESDAY -> 2
        Calendar.THURSDAY -> 3
        Calendar.FRIDAY -> 4
        Calendar.SATURDAY -> 5
        Calendar.SUNDAY -> 6
        else -> 6
    }

    private fun rowsForCurrentMonth(): Int {
        val g = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val dim = g.getActualMaximum(Calendar.DAY_OF_MONTH)
        val off = dayOfWeekOffsetMonFirst(g.get(Calendar.DAY_OF_WEEK))
        // Rows needed to hold the leading blanks plus all days, clamped to 4..6: a 28-day month
        // starting Monday needs 28/7 = 4, and a 31-day month starting Sunday needs ceil(37/7) = 6.
        return ceil((off + dim) / 7.0).toInt().coerceIn(4, 6)
    }

    /**
     * Truncates a timestamp to local midnight of its day in the default time zone.
     */
    private fun dayStart(timeMs: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = timeMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * Builds the map key for a calendar date; the result depends on the default time zone, so keys
     * passed to setDayCountMap match only if they are built the same way.
     */
    private fun dayStartFor(year: Int, month0: Int, day: Int): Long {
        return Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month0)
            set(Calendar.DAY_OF_MONTH, day)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * Reverses the onDraw layout, returning the day of the month under the point, or null.
     */
    private fun hitTest(x: Float, y: Float): Int? {
        val left = paddingLeft.toFloat()
        val right = width - paddingRight.toFloat()
        val top = paddingTop.toFloat() + paddingTopInner + headerH
        val innerW = right - left
        val cellW = innerW / 7f
        val localY = y - top
        if (localY < 0) return null
        val row = floor(localY / cellH).toInt()
        // Up to six rows are accepted even in shorter months; cells past the last day are rejected
        // by the day-range check below.
        if (row !in 0..5) return null
        val localX = x - left
        if (localX < 0 || localX > innerW) return null
        // The clamp keeps a tap exactly on the right edge (localX equal to innerW) in column 6.
        val col = floor(localX / cellW).toInt().coerceIn(0, 6)

        val g = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val firstDow = g.get(Calendar.DAY_OF_WEEK)
        val offset = dayOfWeekOffsetMonFirst(firstDow)
        val daysInMonth = g.getActualMaximum(Calendar.DAY_OF_MONTH)
        val idx = row * 7 + col
        // Example: with offset 2, a tap at row 0, col 1 gives idx 1 and domRaw 0, a blank leading
        // cell, so the result is null.
        val domRaw = idx - offset + 1
        if (domRaw !in 1..daysInMonth) return null
        return domRaw
    }

    companion object {
        /**
         * Requested minimum width; under an exact or at-most spec, resolveSize lets the parent
         * override it.
         */
        private const val MIN_WIDTH_DP = 300f
    }
}
