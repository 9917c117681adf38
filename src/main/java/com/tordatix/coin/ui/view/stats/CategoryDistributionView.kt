/*
 * Draws one row per category: a colored dot, the display name, a word count and a percentage,
 * above a rounded bar. setCategories stores the list and total, then asks for a new layout, since
 * the height grows with the row count. onMeasure and onDraw share rowHeight and rowGap, so rows
 * stack at the same pitch they were measured with. The percentage is relative to the supplied
 * total, while the bar length is relative to the largest single count in the list.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.coin.R
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.coin.vm.CategoryStat
import kotlin.math.max

class CategoryDistributionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Rows are drawn in list order, and that order also picks each row's palette color.
     */
    private var items: List<CategoryStat> = emptyList()
    private var totalWords: Int = 0

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val namePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { typeface = Typeface.DEFAULT_BOLD }
    private val countPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.RIGHT; typeface = Typeface.DEFAULT_BOLD }
    private val pctPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.RIGHT }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * One rectangle is reused for every track and bar, so drawing allocates none.
     */
    private val rect = RectF()

    private val rowHeight = 38f.dp()
    private val rowGap = 10f.dp()

    /**
     * 一组命名色，与 stats_cat_* 对齐。
     */
    private val paletteRes = intArrayOf(
        R.color.stats_cat_0, R.color.stats_cat_1, R.color.stats_cat_2,
        R.color.stats_cat_3, R.color.stats_cat_4
    )

    /**
     * Unlike the rounding dp in CalendarMonthView, this keeps fractional pixels.
     */
    private fun Float.dp(): Float = this * resources.displayMetrics.density

    private fun Float.sp(): Float = this * resources.displayMetrics.scaledDensity

    fun setCategories(stats: List<CategoryStat>, total: Int) {
        items = stats
        // Negative totals become 0; onDraw then raises 0 to 1 before dividing.
        totalWords = total.coerceAtLeast(0)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = items.size
        // Example: 3 rows give 3×38dp + 2×10dp = 134dp, and an empty list measures to just the
        // padding.
        val h = if (rows == 0) 0 else (rowHeight * rows + rowGap * (rows - 1)).toInt()
        val hp = paddingTop + paddingBottom + h
        setMeasuredDimension(
            resolveSize(300f.dp().toInt(), widthMeasureSpec),
            resolveSize(hp, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty()) return

        val ink = ContextCompat.getColor(context, R.color.stats_ink)
        val muted = ContextCompat.getColor(context, R.color.stats_muted)
        val trackC = ContextCompat.getColor(context, R.color.stats_chart_track)

        namePaint.color = ink
        namePaint.textSize = 13f.sp()
        countPaint.color = ink
        countPaint.textSize = 13f.sp()
        pctPaint.color = muted
        pctPaint.textSize = 11.5f.sp()
        trackPaint.color = trackC

        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        // Nothing is drawn when the padding leaves no width.
        if (right <= left) return
        // At least 1, so the bar ratio never divides by zero when every count is 0.
        val maxVal = max(1, items.maxOf { it.count })
        val barH = 7.5f.dp()
        val barRadius = barH / 2f
        val dotR = 4f.dp()
        val totalW = max(1, totalWords)
        var top = paddingTop.toFloat()

        for ((index, stat) in items.withIndex()) {
            // Colors cycle every five rows, so row 5 reuses stats_cat_0.
            val color = ContextCompat.getColor(context, paletteRes[index % paletteRes.size])
            val displayName = CategoryLabels.display(context, stat.categoryKey)
            // Example: 40 out of a total of 50 gives 80%; fractions are truncated, and the clamp
            // keeps the value within 0..100 even if a count exceeds the total.
            val pct = (stat.count * 100f / totalW).toInt().coerceIn(0, 100)

            val nameY = top + 15f.dp()
            dotPaint.color = color
            canvas.drawCircle(left + dotR, nameY - 4.5f.dp(), dotR, dotPaint)
            canvas.drawText(displayName, left + dotR * 2f + 7f.dp(), nameY, namePaint)

            val pctStr = "$pct%"
            val pw = pctPaint.measureText(pctStr)
            canvas.drawText(pctStr, right, nameY, pctPaint)
            val cntStr = "${stat.count} 词"
            // Both strings are right-aligned, so the count ends 8dp to the left of where the
            // measured percentage text starts.
            canvas.drawText(cntStr, right - pw - 8f.dp(), nameY, countPaint)

            val barTop = top + 25f.dp()
            val barBot = barTop + barH
            rect.set(left, barTop, right, barBot)
            // The full-width track is drawn first, and the colored bar is drawn over it.
            canvas.drawRoundRect(rect, barRadius, barRadius, trackPaint)

            // Bars scale to the largest count, not the total: counts of 40 and 10 fill 100% and
            // 25%. A count of 1 against 100 would be 1% but is raised to 6%, and a count of 0 also
            // shows at 6%.
            val portion = (stat.count.toFloat() / maxVal).coerceIn(0.06f, 1f)
            val endX = left + (right - left) * portion
            barPaint.color = color
            rect.set(left, barTop, endX, barBot)
            canvas.drawRoundRect(rect, barRadius, barRadius, barPaint)

            // Advances by the same pitch onMeasure used, keeping the drawn rows inside the
            // measured height.
            top += rowHeight + rowGap
        }
    }
}
