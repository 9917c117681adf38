/*
 * Custom view that paints a vertical gradient background, optionally clipped to a rounded
 * rectangle with per-corner radii, and overlays a centred grid of equal dots. Colours come from
 * theme resources unless a caller pins custom ones. `refreshColors` reloads only the colours that
 * are not pinned; it runs at init, on attach and on configuration change. Every setter stores its
 * value and calls `invalidate`, and `onDraw` recomputes the gradient, the clip path and the grid
 * layout from the current fields on each pass.
 */
package com.tordatix.coin.ui.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.tordatix.coin.R
import com.tordatix.utils.dp2px

class DotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Readable from outside but changed only through the corner setters.
     */
    var topLeftRadius: Float = 0f
        private set
    var topRightRadius: Float = 0f
        private set
    private var bottomLeftRadius = 0f
    private var bottomRightRadius = 0f
    /**
     * Any positive corner switches `onDraw` to path drawing with a save/clip/restore pair instead
     * of a plain rect.
     */
    private fun hasCornerRadius(): Boolean {
        return topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0
    }

    /**
     * When true, `refreshColors` leaves the matching colour alone, so theme or configuration
     * changes do not overwrite a caller's choice.
     */
    private var useCustomGradientColors = false
    private var useCustomDotColor = false

    private var gradientStartColor: Int = 0
    private var gradientEndColor: Int = 0
    /**
     * Geometry is in pixels; setters take pixel values as given.
     */
    private var dotRadius = dp2px(1f)
    private var dotSpacing = dp2px(16f)

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    private val backgroundPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    /**
     * Reused across draws to avoid allocating a new path each frame.
     */
    private val clipPath: Path = Path()  // 用于圆角剪切区域
    private val rectF: RectF = RectF()

    private var dotColor: Int = 0
    private var dotOffsetY = 0f

    init {
        refreshColors()
    }

    /**
     * Re-reads theme colours through the current context, so a night-mode switch picks up the new
     * resource values.
     */
    fun refreshColors() {
        if (!useCustomGradientColors) {
            gradientStartColor = ContextCompat.getColor(context, R.color.color_center_gradient_top)
            gradientEndColor = ContextCompat.getColor(context, R.color.color_main_bg)
        }

        if (!useCustomDotColor) {
            dotColor = ContextCompat.getColor(context, R.color.color_main_point)
        }

        // Pushed to `paint` here because `onDraw` never sets the dot colour itself.
        paint.color = dotColor
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshColors()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        refreshColors()
    }

    /**
     * With `followTheme = true` the colours apply now but are replaced at the next attach,
     * configuration change or `refreshColors` call.
     */
    fun setGradientColors(
        startColor: Int,
        endColor: Int,
        followTheme: Boolean = false
    ) {
        gradientStartColor = startColor
        gradientEndColor = endColor
        useCustomGradientColors = !followTheme
        invalidate()
    }

    fun setDotColor(
        dotColor: Int,
        followTheme: Boolean = false
    ) {
        this.dotColor = dotColor
        useCustomDotColor = !followTheme
        // Set on `paint` immediately, since `refreshColors` would otherwise only apply it later.
        paint.color = dotColor
        invalidate()
    }

    fun setDotRadius(radius: Float) {
        this.dotRadius = radius
        invalidate()
    }

    fun setDotSpacing(spacing: Float) {
        this.dotSpacing = spacing
        invalidate()
    }

    fun setDotOffsetY(offsetY: Float) {
        // Skips the redraw when the offset is unchanged, which keeps repeated calls with the same
        // value cheap.
        if (dotOffsetY == offsetY) return
        this.dotOffsetY = offsetY
        invalidate()
    }

    fun setCornerRadius(
        topLeft: Float = 0f,
        topRight: Float = 0f,
        bottomLeft: Float = 0f,
        bottomRight: Float = 0f
    ) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        bottomLeftRadius = bottomLeft
        bottomRightRadius = bottomRight
        invalidate()
    }

    /**
     * Bottom radii keep whatever values they had before.
     */
    fun setTopCornerRadius(
        topLeft: Float,
        topRight: Float
    ) {
        topLeftRadius = topLeft
        topRightRadius = topRight
        invalidate()
    }

    fun resetToThemeColors() {
        useCustomGradientColors = false
        useCustomDotColor = false
        refreshColors()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // 绘制背景渐变
        val gradient = LinearGradient(
            0f, 0f, 0f, height,
            gradientStartColor, gradientEndColor,
            Shader.TileMode.CLAMP
        )
        // The shader is rebuilt every draw so changes to height or colour take effect without
        // extra bookkeeping.
        backgroundPaint.shader = gradient
        if (hasCornerRadius()) {
            // 如果需要裁剪圆角区域
            clipPath.reset()
            rectF.set(
                0f, 0f, width, height
            )

            // 使用自定义四个角的圆角半径创建圆角矩形路径
            val radii = floatArrayOf(
                topLeftRadius, topLeftRadius,       // Top-left
                topRightRadius, topRightRadius,     // Top-right
                bottomRightRadius, bottomRightRadius,// Bottom-right
                bottomLeftRadius, bottomLeftRadius  // Bottom-left
            )
            // Radii pairs run clockwise from top-left, matching the `Path.Direction.CW` order
            // expected by `addRoundRect`.
            clipPath.addRoundRect(rectF, radii, Path.Direction.CW)
            // 绘制背景
            canvas.drawPath(clipPath, backgroundPaint)
            // 保存画布并进行裁剪
            canvas.save()
            // The background is drawn along the path before clipping, and the clip then hides dots
            // that fall outside the rounded corners; this `save` is matched by the `restore` at
            // the end of the method.
            canvas.clipPath(clipPath)
        } else {
            // 不需要圆角，直接绘制矩形背景
            canvas.drawRect(0f, 0f, width, height, backgroundPaint)
        }
        // 计算每行、每列点的数量
        val dotCount = (width / (dotRadius * 2 + dotSpacing)).toInt()
        // With a pitch of `dotRadius * 2 + dotSpacing`, for example 2 + 16 = 18 px, a 100 px width
        // gives `(100 / 18).toInt()` = 5; a size smaller than one pitch gives 0 and no dots.
        val rowCount = (height / (dotRadius * 2 + dotSpacing)).toInt()
        // 计算点的起始位置
        val startX = (width - (dotCount - 1) * (dotRadius * 2 + dotSpacing)) / 2
        // Centres the grid; for example, `(100 - 4 * 18) / 2` = 14, so centres fall at 14, 32, 50,
        // 68 and 86.
        val startY = (height - (rowCount - 1) * (dotRadius * 2 + dotSpacing)) / 2
        // 绘制多个点
        for (j in 0 until rowCount) {
            for (i in 0 until dotCount) {
                val cx = startX + i * (dotRadius * 2 + dotSpacing)
                // The offset shifts only the y position, moving every row together without
                // changing the count.
                val cy = startY + j * (dotRadius * 2 + dotSpacing) + dotOffsetY
                canvas.drawCircle(cx, cy, dotRadius, paint)
            }
        }
        // Uses the same condition as the `save`, so the canvas stack stays balanced.
        if (hasCornerRadius()) {
            // 恢复画布
            canvas.restore()
        }

    }
}
