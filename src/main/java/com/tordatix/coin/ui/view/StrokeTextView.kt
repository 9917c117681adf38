/*
 * Draws a TextView's text twice: first an outline with a separate stroke paint, then the normal
 * fill through super.onDraw on top of it. Because the fill goes second, only the part of the
 * stroke outside the glyph edges stays visible. Stroke colour and width come from XML attributes,
 * or from the two setters. Text size and typeface changes are copied onto the stroke paint so both
 * passes keep the same glyph shapes.
 */
package com.tordatix.coin.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.tordatix.coin.R

/**
 * 带描边效果的TextView
 * 支持自定义描边颜色和宽度
 */
class StrokeTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var strokeColor: Int = Color.WHITE

    private var strokeWidth: Float = 2f

    /**
     * The field is nullable because the superclass constructor can call the overridden setTextSize
     * and setTypeface before this field exists. The safe calls skip the update in that case, and
     * init then builds the paint from the final size and typeface.
     */
    private var strokePaint: Paint? = null

    init {
        // 从XML属性中获取自定义属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.StrokeTextView, defStyleAttr, 0)
            strokeColor = typedArray.getColor(R.styleable.StrokeTextView_strokeColor, Color.WHITE)
            // getDimension returns pixels for dimension resources. The 2f default is used as raw
            // pixels.
            strokeWidth = typedArray.getDimension(R.styleable.StrokeTextView_strokeWidth, 2f)
            typedArray.recycle()
        }
        initStrokePaint()
    }

    private fun initStrokePaint() {
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = strokeColor
            strokeWidth = this@StrokeTextView.strokeWidth
            style = Paint.Style.STROKE
            // The size and typeface are copied once here. Later changes reach the paint only
            // through the setTextSize and setTypeface overrides.
            textSize = this@StrokeTextView.textSize
            typeface = this@StrokeTextView.typeface
            // 设置描边的样式，使描边边缘平滑
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        // 确保strokePaint不为空
        if (strokePaint == null) {
            initStrokePaint()
        }

        // 先绘制描边
        val text = this.text.toString()
        // The whole text is drawn as a single run, starting at paddingLeft on the first line's
        // baseline.
        val x = paddingLeft.toFloat()
        val y = baseline.toFloat()

        // 绘制描边文字
        strokePaint?.let {
            canvas.drawText(text, x, y, it)
        }

        // 然后绘制填充的文字（使用原始的画笔）
        super.onDraw(canvas)
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // This reads back the textSize property, which is in pixels, rather than size, because
        // size is in whatever unit was passed.
        strokePaint?.textSize = textSize
    }

    override fun setTypeface(typeface: Typeface?) {
        super.setTypeface(typeface)
        strokePaint?.typeface = typeface
    }

    /**
     * 设置描边颜色
     * @param strokeColor 描边颜色
     */
    fun setStrokeColor(strokeColor: Int) {
        // The field is kept as well as the paint, so that a rebuilt paint from initStrokePaint
        // picks up the new colour.
        this.strokeColor = strokeColor
        strokePaint?.color = strokeColor
        // The view must be redrawn to show the change.
        invalidate()
    }

    /**
     * 设置描边宽度
     * @param strokeWidth 描边宽度
     */
    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        strokePaint?.strokeWidth = strokeWidth
        invalidate()
    }
}
