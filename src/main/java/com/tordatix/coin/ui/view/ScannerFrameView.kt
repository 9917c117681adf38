/*
 * Draws a white viewfinder outline made of four rounded corner brackets, inset by a fixed padding
 * from the view's edges. Every coordinate is worked out in onDraw from the current width and
 * height, so the frame follows whatever size layout gives the view. Each corner is a quadratic
 * curve that turns through the corner point, plus two straight legs running from the curve's ends
 * along the two edges. All eight legs and four curves share one stroke paint.
 */
package com.tordatix.coin.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import com.tordatix.utils.dp2px

class ScannerFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The round joins and caps let each curve end and the leg that starts at the same point meet
     * without a visible notch.
     */
    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        strokeWidth = dp2px(3f)
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }

    private val textPaint: Paint = Paint().apply {
        isAntiAlias = true
        textSize = dp2px(16f) // 设置文字大小为16dp
        color = Color.WHITE // 设置文字颜色为白色
        textAlign = Paint.Align.CENTER // 设置文字对齐方式为居中
    }

    /**
     * Each leg runs from cornerRadius to cornerLength away from the corner point, so it extends
     * 25dp beyond where the curve ends.
     */
    private val cornerLength = dp2px(40f)
    private val cornerRadius = dp2px(15f)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // With padding p, the top-left corner point is (p, p), and the bottom-right one is (width
        // - p, height - p).
        val padding = dp2px(10f) // 在外部添加padding

        // Top Left
        canvas.drawPath(Path().apply {
            // The curve starts on the top edge, cornerRadius away from the corner, and uses the
            // corner point as its control point. It ends on the left edge, so the stroke never
            // reaches the corner itself.
            moveTo(padding + cornerRadius, padding)
            quadTo(padding, padding, padding, padding + cornerRadius)
        }, paint)
        // The vertical leg starts exactly where the curve ends, so the two strokes join into one
        // bracket.
        canvas.drawLine(padding, padding + cornerRadius, padding, padding + cornerLength, paint)
        canvas.drawLine(padding + cornerRadius, padding, padding + cornerLength, padding, paint)

        // Top Right
        canvas.drawPath(Path().apply {
            // This mirrors the top-left corner horizontally, measuring x from width - padding
            // instead of from padding.
            moveTo(width - padding - cornerRadius, padding)
            quadTo(width - padding, padding, width - padding, padding + cornerRadius)
        }, paint)
        // The lines run toward the inside of the frame. Start and end are swapped compared with
        // the left side, but the shape is the same.
        canvas.drawLine(
            width - padding,
            padding + cornerRadius,
            width - padding,
            padding + cornerLength,
            paint
        )
        canvas.drawLine(
            width - padding - cornerRadius,
            padding,
            width - padding - cornerLength,
            padding,
            paint
        )

        // Bottom Left
        canvas.drawPath(Path().apply {
            // The curve is traced from the left edge to the bottom edge, the reverse of the top
            // corners. The drawn shape matches either way.
            moveTo(padding, height - padding - cornerRadius)
            quadTo(padding, height - padding, padding + cornerRadius, height - padding)
        }, paint)
        canvas.drawLine(
            padding,
            height - padding - cornerRadius,
            padding,
            height - padding - cornerLength,
            paint
        )
        canvas.drawLine(
            padding + cornerRadius,
            height - padding,
            padding + cornerLength,
            height - padding,
            paint
        )

        // Bottom Right
        canvas.drawPath(Path().apply {
            moveTo(width - padding - cornerRadius, height - padding)
            // The control point is the bottom-right corner (width - padding, height - padding).
            quadTo(width - padding, height - padding, width - padding, height - padding - cornerRadius)
        }, paint)
        canvas.drawLine(
            width - padding,
            height - padding - cornerRadius,
            width - padding,
            height - padding - cornerLength,
            paint
        )
        canvas.drawLine(
            width - padding - cornerRadius,
            height - padding,
            width - padding - cornerLength,
            height - padding,
            paint
        )
    }
}
