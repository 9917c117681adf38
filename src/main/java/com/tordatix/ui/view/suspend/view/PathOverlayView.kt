/*
 * Draws a path twice: once as a faint full-length stroke, and once as a stronger stroke over the
 * leading fraction set by progress. setPath stores the path, builds a PathMeasure for it and
 * resets progress to 0. setProgress clamps its value and redraws, and onDraw cuts the segment from
 * 0 to length × progress. Nothing is drawn until setPath has been called.
 */
package com.tordatix.ui.view.suspend.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View
import com.tordatix.utils.dp2px

class PathOverlayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private var overlayPath: Path? = null
    private var progress = 0f      // 0~1

    private var pathMeasure: PathMeasure? = null
    private val segmentPath = Path()

    private val basePaint = Paint().apply {
        color = Color.RED
        // Both paints share the same colour and the 8dp width, so the progress stroke covers the
        // base exactly. Only the alpha differs: 58 here versus 128 there.
        alpha = 58
        style = Paint.Style.STROKE
        strokeWidth = dp2px(8f)
        isAntiAlias = true
    }

    private val progressPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        alpha = 128
        strokeWidth = dp2px(8f)
        isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        overlayPath?.let { path ->
            // 1️⃣ 绘制底层半透明整条路径
            canvas.drawPath(path, basePaint)

            // 2️⃣ 绘制当前进度
            pathMeasure?.let { measure ->
                val length = measure.length
                // A zero-length path draws only the base stroke.
                if (length > 0) {
                    // Example: length 400px and progress 0.25 give stop 100, so the first 100px
                    // are drawn darker.
                    val stop = length * progress
                    segmentPath.reset()
                    // PathMeasure's length and segment cover only the path's first contour.
                    // startWithMoveTo true begins the segment with a moveTo at the path start.
                    measure.getSegment(0f, stop, segmentPath, true)
                    canvas.drawPath(segmentPath, progressPaint)
                }
            }
        }
    }

    /**
     * 外部设置路径
     */
    fun setPath(path: Path, totalDuration: Long) {
        overlayPath = path
        pathMeasure = PathMeasure(path, false)
        progress = 0f
        segmentPath.reset()
        invalidate()
    }

    /**
     * 外部更新进度（0~1）
     */
    fun setProgress(progress: Float) {
        // Out-of-range input is clamped, so 1.3 draws the whole path and -0.2 draws none of it.
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
    }
}
