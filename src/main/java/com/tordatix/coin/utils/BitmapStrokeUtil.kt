/*
 * Draws an outline in a chosen color around the opaque shape of a bitmap, on a larger transparent
 * canvas. addStroke pads each side by the stroke width and first tries drawCrispOutline. That
 * method strokes a polygon traced by CutoutContour and pushed outward by offsetOutward. If it
 * fails, addStroke falls back to createStrokeWithPaint, which stamps a recolored silhouette around
 * a circle. addWhiteStrokeSameSize crops the padded result back to the source size, and
 * widthForShorterSide gives the default width.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import kotlin.math.cos
import kotlin.math.sin

/**
 * 为Bitmap添加描边效果的工具类
 */
object BitmapStrokeUtil {
    private fun createStrokeWithPaint(
        canvas: Canvas,
        originalBitmap: Bitmap,
        offset: Int,
        strokeWidth: Int,
        strokeColor: Int,
    ) {
        // 创建描边效果
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

        // 创建颜色滤镜，将所有非透明像素替换为描边颜色
        val colorFilter = ColorMatrixColorFilter(
            floatArrayOf(
                0f, 0f, 0f, 0f, Color.red(strokeColor).toFloat(),
                0f, 0f, 0f, 0f, Color.green(strokeColor).toFloat(),
                0f, 0f, 0f, 0f, Color.blue(strokeColor).toFloat(),
                0f, 0f, 0f, 1f, 0f
            )
        )
        // The matrix sets every pixel's RGB to strokeColor's channels while keeping the source
        // alpha, which turns the image into a solid silhouette. strokeColor's own alpha is
        // ignored.
        strokePaint.colorFilter = colorFilter

        // 绘制描边（多个偏移位置绘制，模拟描边效果）
        val strokeDrawDistance = strokeWidth.toDouble()
        // Stamps are spread around a circle of radius strokeWidth. Their count is about pi times
        // the width, clamped to 24..72, so width 10 gives 31 stamps and width 4 gives 24.
        val directionCount = (Math.PI * strokeDrawDistance).toInt().coerceIn(24, 72)
        for (i in 0 until directionCount) {
            val angle = 2.0 * Math.PI * i / directionCount
            val dx = (strokeDrawDistance * cos(angle)).toFloat()
            val dy = (strokeDrawDistance * sin(angle)).toFloat()
            canvas.drawBitmap(originalBitmap, offset + dx, offset + dy, strokePaint)
        }

        // 绘制原始图像
        canvas.drawBitmap(
            originalBitmap,
            offset.toFloat(),
            offset.toFloat(),
            null
        )
    }

    /**
     * 提取原图轮廓，沿外法线偏移 [strokeWidth] 的一半后描边。
     *
     * @return true 表示已使用轮廓路径绘制；false 表示应回退到偏移绘制
     */
    private fun drawCrispOutline(
        canvas: Canvas,
        originalBitmap: Bitmap,
        offset: Int,
        strokeWidth: Int,
        strokeColor: Int,
    ): Boolean {
        // Returns false when no contour is traced or it has fewer than 4 points (8 floats stored
        // as x,y pairs), so the caller falls back to the stamped stroke.
        val polygon = CutoutContour.trace(originalBitmap) ?: return false
        if (polygon.size < 8) return false

        val offsetPoly = FloatArray(polygon.size)
        // The paint stroke is centered on the path. Pushing the path out by half the width puts
        // the stroke's inner edge on the contour and its outer edge a full width away.
        val distance = strokeWidth.toFloat() / 2f
        offsetOutward(polygon, offsetPoly, distance)

        val path = Path()
        // Contour points are in source-bitmap coordinates, so each is shifted by offset to match
        // where the bitmap is drawn.
        path.moveTo(offsetPoly[0] + offset, offsetPoly[1] + offset)
        var i = 2
        while (i < offsetPoly.size) {
            path.lineTo(offsetPoly[i] + offset, offsetPoly[i + 1] + offset)
            i += 2
        }
        path.close()

        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = strokeColor
        }

        // The bitmap is drawn first and the stroke over it, so any part of the stroke reaching
        // inward covers the image edge.
        canvas.drawBitmap(originalBitmap, offset.toFloat(), offset.toFloat(), null)
        canvas.drawPath(path, strokePaint)
        return true
    }

    /**
     * Example: a 400x300 source gets a default width of 300 * 0.045 = 13.5, truncated to 13, and a
     * 426x326 output. The image is drawn at (13, 13), so the stroke fits in the padding. The
     * source bitmap is not recycled.
     */
    fun addStroke(
        originalBitmap: Bitmap,
        strokeWidth: Int = widthForShorterSide(
            minOf(originalBitmap.width, originalBitmap.height).toFloat(),
        ).toInt(),
        strokeColor: Int = Color.WHITE,
    ): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height

        val expandedWidth = width + strokeWidth * 2
        val expandedHeight = height + strokeWidth * 2

        val outputBitmap = Bitmap.createBitmap(
            expandedWidth,
            expandedHeight,
            Bitmap.Config.ARGB_8888
        )
        outputBitmap.density = originalBitmap.density

        val canvas = Canvas(outputBitmap)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        if (!drawCrispOutline(canvas, originalBitmap, strokeWidth, strokeWidth, strokeColor)) {
            createStrokeWithPaint(canvas, originalBitmap, strokeWidth, strokeWidth, strokeColor)
        }

        return outputBitmap
    }

    /**
     * 快速版本 - 只添加白色描边
     * @param originalBitmap 原图片
     * @return 添加了描边效果的图片
     */
    fun addWhiteStrokeFast(
        originalBitmap: Bitmap,
    ): Bitmap =
        addStroke(
            originalBitmap,
            widthForShorterSide(minOf(originalBitmap.width, originalBitmap.height).toFloat()).toInt(),
            Color.WHITE,
        )

    /**
     * 在与原图等尺寸的画布上绘制描边，超出原图范围的描边被裁掉。
     */
    fun addWhiteStrokeSameSize(
        originalBitmap: Bitmap,
        strokeWidth: Int,
    ): Bitmap {
        // Widths below 1 are raised to 1.
        val stroke = strokeWidth.coerceAtLeast(1)
        val padded = addStroke(originalBitmap, stroke, Color.WHITE)
        val output = Bitmap.createBitmap(
            originalBitmap.width,
            originalBitmap.height,
            Bitmap.Config.ARGB_8888,
        ).apply { density = padded.density }
        val canvas = Canvas(output)
        // Drawing the padded result at -stroke lines the source pixels up with the output, so
        // stroke beyond the original bounds falls off. The padded bitmap is recycled after
        // drawing.
        val offset = -stroke.toFloat()
        canvas.drawBitmap(padded, offset, offset, null)
        if (padded !== output && !padded.isRecycled) {
            padded.recycle()
        }
        return output
    }

    /**
     * 按短边比例计算描边宽度，最小为 2。
     */
    fun widthForShorterSide(shorterSidePx: Float): Float =
        (shorterSidePx * SHORTER_SIDE_RATIO).coerceAtLeast(2f)

    /**
     * 将多边形顶点沿外法线方向偏移 [distance]。
     */
    fun offsetOutward(points: FloatArray, out: FloatArray, distance: Float): Float {
        // Points are flat x,y pairs, and out must hold at least as many floats. With fewer than 2
        // points nothing is written and 1 is returned.
        val n = points.size / 2
        if (n < 2) return 1f

        // 先算叉积符号，判断多边形绕行方向
        var signedArea = 0f
        // The shoelace sum equals twice the signed area, and its sign gives the winding. For
        // example, the square (0,0),(10,0),(10,10),(0,10) sums to 200, so sign is 1.
        for (i in 0 until n) {
            val next = (i + 1) % n
            signedArea += points[i * 2] * points[next * 2 + 1] -
                points[next * 2] * points[i * 2 + 1]
        }
        // signedArea>=0 时 sign=1，否则 sign=-1
        val sign = if (signedArea >= 0f) 1f else -1f

        // Each normal is the tangent from the previous to the next vertex, turned a quarter turn
        // and flipped by sign so it points outward. For that square, vertex (10,0) has tangent
        // (10,10) and moves along the corner bisector to (10 + 0.707d, -0.707d). len is floored at
        // 0.001 so coincident neighbours do not divide by zero.
        for (i in 0 until n) {
            val prev = (i - 1 + n) % n
            val next = (i + 1) % n
            val tx = points[next * 2] - points[prev * 2]
            val ty = points[next * 2 + 1] - points[prev * 2 + 1]
            val len = kotlin.math.hypot(tx.toDouble(), ty.toDouble()).toFloat().coerceAtLeast(1e-3f)
            val nx = sign * ty / len * distance
            val ny = -sign * tx / len * distance
            out[i * 2] = points[i * 2] + nx
            out[i * 2 + 1] = points[i * 2 + 1] + ny
        }
        return sign
    }

    /**
     * Ratio used by widthForShorterSide. A 1000 px shorter side gives 45 px, and anything under
     * about 44 px gets the floor of 2.
     */
    const val SHORTER_SIDE_RATIO = 0.045f
}
