/*
 * One rounded bar split into three parts by their shares: remembered (stats_checkin_lvl3),
 * learning (stats_chart) and new (stats_cat_1); an all-zero split shows only the track.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.coin.R

class MasterySplitView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var parts = intArrayOf(0, 0, 0)
    private val colors = intArrayOf(R.color.stats_checkin_lvl3, R.color.stats_chart, R.color.stats_cat_1)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val clip = Path()

    fun setParts(remembered: Int, learning: Int, fresh: Int) {
        parts = intArrayOf(remembered.coerceAtLeast(0), learning.coerceAtLeast(0), fresh.coerceAtLeast(0))
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        rect.set(left, paddingTop.toFloat(), right, (height - paddingBottom).toFloat())
        val radius = rect.height() / 2f
        clip.reset()
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        paint.color = ContextCompat.getColor(context, R.color.stats_chart_track)
        canvas.drawRect(rect, paint)
        val total = parts.sum()
        var x = left
        if (total > 0) for (i in parts.indices) {
            val w = (right - left) * parts[i] / total
            paint.color = ContextCompat.getColor(context, colors[i])
            canvas.drawRect(x, rect.top, x + w, rect.bottom, paint)
            x += w
        }
        canvas.restore()
    }
}
