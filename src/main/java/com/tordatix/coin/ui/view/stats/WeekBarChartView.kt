/*
 * The 7-day rhythm chart: one rounded bar per day, the selected one in stats_chart and the others
 * in stats_chart_track.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.tordatix.coin.R

class WeekBarChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DayChartView(context, attrs) {

    fun setWeek(counts: IntArray, labels: Array<String>) = bind(counts, labels)

    fun setOnBarSelected(listener: (Int) -> Unit) = setListener(listener)

    override fun drawPlot(canvas: Canvas, max: Int) {
        val top = paddingTop.toFloat()
        val r = slot * 0.15f
        for (i in counts.indices) {
            val x = paddingLeft + slot * i + slot * 0.25f
            val h = (plotBottom - top) * counts[i] / max
            paint.color = color(if (i == selected) R.color.stats_chart else R.color.stats_chart_track)
            canvas.drawRoundRect(x, plotBottom - h.coerceAtLeast(r * 2), x + slot * 0.5f, plotBottom, r, r, paint)
        }
    }
}
