/*
 * Base of the two rhythm charts: holds one count per day and its label, draws the labels of the
 * first, selected and last day under the plot, and on a tap selects the day under the finger and
 * reports its index. Subclasses draw the plot over slots of equal width.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.coin.R

abstract class DayChartView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    protected var counts = IntArray(0)
    private var labels: Array<String> = emptyArray()
    /** The last day is selected after each new data set. */
    protected var selected = -1
    private var onSelected: ((Int) -> Unit)? = null
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER; textSize = 10f * resources.displayMetrics.scaledDensity
    }
    protected val labelHeight = 18f * resources.displayMetrics.density

    protected fun bind(values: IntArray, names: Array<String>) {
        counts = values.copyOf()
        labels = names
        selected = counts.lastIndex
        invalidate()
    }

    protected fun setListener(listener: (Int) -> Unit) {
        onSelected = listener
    }

    protected val slot: Float
        get() = if (counts.isEmpty()) 0f else (width - paddingLeft - paddingRight).toFloat() / counts.size

    protected val plotBottom: Float
        get() = height - paddingBottom - labelHeight

    protected fun color(res: Int) = ContextCompat.getColor(context, res)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (counts.isEmpty()) return
        drawPlot(canvas, counts.maxOrNull()?.coerceAtLeast(1) ?: 1)
        labelPaint.color = color(R.color.stats_muted)
        for (i in setOf(0, selected, counts.lastIndex)) {
            val text = labels.getOrNull(i) ?: continue
            canvas.drawText(text, paddingLeft + slot * (i + 0.5f), height - paddingBottom - 4f, labelPaint)
        }
    }

    protected abstract fun drawPlot(canvas: Canvas, max: Int)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (counts.isEmpty() || slot <= 0f) return false
        if (event.action == MotionEvent.ACTION_UP) {
            selected = ((event.x - paddingLeft) / slot).toInt().coerceIn(0, counts.lastIndex)
            invalidate()
            onSelected?.invoke(selected)
        }
        return true
    }
}
