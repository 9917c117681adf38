/*
 * The 30-day rhythm chart: a stats_chart polyline through each day's count with a dot on the
 * selected day.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import com.tordatix.coin.R

class SimpleLineChartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DayChartView(context, attrs) {

    fun setData(counts: IntArray, labels: Array<String>) = bind(counts, labels)

    fun setOnPointSelected(listener: (Int) -> Unit) = setListener(listener)

    override fun drawPlot(canvas: Canvas, max: Int) {
        val top = paddingTop + 6f * resources.displayMetrics.density
        fun x(i: Int) = paddingLeft + slot * (i + 0.5f)
        fun y(i: Int) = plotBottom - (plotBottom - top) * counts[i] / max
        paint.color = color(R.color.stats_chart)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f * resources.displayMetrics.density
        for (i in 1 until counts.size) canvas.drawLine(x(i - 1), y(i - 1), x(i), y(i), paint)
        paint.style = Paint.Style.FILL
        if (selected in counts.indices) canvas.drawCircle(x(selected), y(selected), 4f * resources.displayMetrics.density, paint)
    }
}
