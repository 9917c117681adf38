/*
 * Seven dots, one per day of the last week (oldest first): filled in the check-in green when the
 * day has words, in the idle colour otherwise.
 */
package com.tordatix.coin.ui.view.stats

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.coin.R

class StreakDotsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var counts = IntArray(7)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setWeekCounts(weekCounts: IntArray) {
        counts = weekCounts.copyOf()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (counts.isEmpty()) return
        val slot = (width - paddingLeft - paddingRight).toFloat() / counts.size
        val r = minOf(slot, (height - paddingTop - paddingBottom).toFloat()) * 0.35f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        for (i in counts.indices) {
            paint.color = ContextCompat.getColor(
                context, if (counts[i] > 0) R.color.stats_checkin_lvl2 else R.color.stats_day_idle
            )
            canvas.drawCircle(paddingLeft + slot * (i + 0.5f), cy, r, paint)
        }
    }
}
