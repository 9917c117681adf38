/*
 * Turns the opaque subject of a transparent bitmap into a smoothed, closed outline, given as a
 * flat x,y float array in source pixel coordinates. trace shrinks the image and thresholds alpha
 * into a boolean mask. The mask then goes through largestComponent, walkOuter, simplify and two
 * chaikin passes, and the points are scaled back up at the end. The helpers share only the DX/DY
 * neighbour tables and the row-major index idx = y * w + x. Any stage can stop early, and trace
 * returns null for any failure or thrown exception.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

/**
 * 抠图主体轮廓点（在最长边缩放到 [MAX_EDGE] 以内的透明图上追踪轮廓）
 *
 * 原理：
 * 1. 按 alpha 阈值二值化得到主体遮罩
 * 2. 8 连通，保留最大连通域
 * 3. 沿外轮廓（顺时针）走 Moore 邻域 → 边界多边形
 * 4. 按最小间距抽稀
 * 5. 2 次 Chaikin 角平滑
 *
 */
object CutoutContour {

    /** 主体判定：像素 alpha ≥ 此值视为前景 */
    private const val ALPHA_SOLID = 64

    /** 追踪时缩放后的最长边上限 */
    private const val MAX_EDGE = 280

    /** 8 邻域偏移（顺时针：右、右下、下、左下、左、左上、上、右上） */
    private val DX = intArrayOf(1, 1, 0, -1, -1, -1, 0, 1)
    /**
     * Indices d and (d + 4) % 8 always point in opposite directions, which walkOuter relies on to
     * point back at the pixel it came from.
     */
    private val DY = intArrayOf(0, 1, 1, 1, 0, -1, -1, -1)

    /**
     * 从透明 PNG 提取主体轮廓多边形（像素坐标，顺时针封闭，首尾不重复）。
     * 失败返回 null。内部会把源图缩放到长边 [MAX_EDGE] 以内再追踪。
     */
    fun trace(bitmap: Bitmap): FloatArray? {
        val srcW = bitmap.width
        val srcH = bitmap.height
        if (srcW <= 1 || srcH <= 1) return null

        // 1. 把源图等比缩放到最大边 MAX_EDGE 后再抽 alpha 主体轮廓
        val scale = min(1f, MAX_EDGE.toFloat() / max(srcW, srcH))
        val w = max(1, (srcW * scale).toInt())
        val h = max(1, (srcH * scale).toInt())

        // When no resize is needed, the caller's bitmap is read directly, and the identity check
        // in finally then recycles only a copy made here.
        val scaled = if (w == srcW && h == srcH) {
            bitmap
        } else {
            Bitmap.createScaledBitmap(bitmap, w, h, true)
        }

        try {
            val pixels = IntArray(w * h)
            scaled.getPixels(pixels, 0, w, 0, 0, w, h)

            // ushr 24 takes the alpha byte of the ARGB pixel, so a pixel with alpha 64 or more
            // counts as subject.
            val solid = BooleanArray(w * h) { idx -> (pixels[idx] ushr 24) >= ALPHA_SOLID }
            val transparentCount = solid.count { !it } // count 是内联展开, 是无分配的
            val totalCount = solid.count { true }

            // At least 3% of pixels must fall below the threshold, e.g. 1176 of a 280x140 image,
            // so a nearly opaque image has no outline traced.
            if (transparentCount < totalCount * 0.03f) {
                // 透明区域过少（不足 3%），不追踪轮廓
                return null
            }

            val mask = largestComponent(solid, w, h) ?: return null
            val raw = walkOuter(mask, w, h) ?: return null
            val simplified = simplify(raw, 3.2f)
            // Fewer than 8 floats means fewer than 4 kept vertices.
            if (simplified.size < 8) return null

            // 2. 角点平滑（在原始缩放坐标系里做）
            val smooth = chaikin(chaikin(simplified))

            // 3. 把曲线从缩放后的 (0..MAX_EDGE) 拉伸回原图尺寸
            val scaleDx = srcW.toFloat() / w
            val scaleDy = srcH.toFloat() / h
            var i = 0
            while (i < smooth.size) {
                smooth[i] *= scaleDx
                smooth[i + 1] *= scaleDy
                i += 2
            }
            return smooth
        } catch (e: Throwable) {
            return null
        } finally {
            if (scaled !== bitmap) scaled.recycle()
        }
    }


    /**
     * Keeps only the biggest 8-connected group of true pixels using an iterative depth-first fill.
     * A pixel is marked visited when it is pushed, so each pixel is pushed once and a stack of
     * size mask.size cannot overflow. When two groups are the same size, the one found first in
     * row order wins. If the largest group has fewer than 24 pixels, the result is null.
     */
    private fun largestComponent(mask: BooleanArray, w: Int, h: Int): BooleanArray? {
        val visited = BooleanArray(mask.size)
        val stack = IntArray(mask.size)
        var bestSize = 0
        var best: IntArray? = null

        for (seed in mask.indices) {
            if (!mask[seed] || visited[seed]) continue
            var sp = 0
            stack[sp++] = seed
            visited[seed] = true
            var size = 0
            val collected = ArrayList<Int>(256)
            while (sp > 0) {
                val idx = stack[--sp]
                collected.add(idx)
                size++
                val x = idx % w
                val y = idx / w
                for (d in 0 until 8) {
                    val nx = x + DX[d]
                    val ny = y + DY[d]
                    if (nx in 0 until w && ny in 0 until h) {
                        val ni = ny * w + nx
                        if (mask[ni] && !visited[ni]) {
                            visited[ni] = true
                            stack[sp++] = ni
                        }
                    }
                }
            }
            // 记下目前最大连通域的像素索引
            if (size > bestSize) {
                bestSize = size
                best = collected.toIntArray()
            }
        }
        val bestIndices = best ?: return null
        if (bestSize < 24) return null
        val out = BooleanArray(mask.size)
        for (idx in bestIndices) out[idx] = true
        return out
    }

    /**
     * Moore 邻域顺时针跟踪主体外边界。
     * 假设图像内部前景是单一连通域。
     */
    private fun walkOuter(mask: BooleanArray, w: Int, h: Int): FloatArray? {
        // The first true pixel in row-major order is the top-most, left-most one, so its upper and
        // left neighbours are background and it lies on the outer boundary.
        var sx = -1; var sy = -1
        outer@ for (y in 0 until h) {
            val row = y * w
            for (x in 0 until w) {
                if (mask[row + x]) { sx = x; sy = y; break@outer }
            }
        }
        if (sx < 0) return null

        // 8 邻域方向编号（顺时针，从右开始）：
        // 0=右 1=右下 2=下 3=左下 4=左 5=左上 6=上 7=右上
        var x = sx; var y = sy
        val pts = ArrayList<Float>(512)

        // Treating the start as entered from the left makes the first scan begin at up-left (5).
        var lastDir = 4 // 起点入口从左 (4) ，下一次从方向 5 开始顺时针找
        var aborted = false
        // The walk ends on returning to the start pixel, so the start is recorded once; the w * h
        // cap on recorded points bounds a walk that never closes.
        do {
            pts.add(x.toFloat()); pts.add(y.toFloat())
            // 顺时针从 (lastDir+1) 起扫 8 个邻方向
            var nx = x; var ny = y
            var found = false
            for (k in 0 until 8) {
                // For example, stepping right (d = 0) sets lastDir to 4, so the next scan begins
                // at 5 (up-left) and sweeps clockwise from there.
                val d = (lastDir + 1 + k) % 8
                val cx = x + DX[d]; val cy = y + DY[d]
                if (cx in 0 until w && cy in 0 until h && mask[cy * w + cx]) {
                    nx = cx; ny = cy
                    // 进入新像素后，下一次搜寻从「相反方向 + 1」开始（保持右手规则）
                    lastDir = (d + 4) % 8
                    found = true
                    break
                }
            }
            // An isolated pixel has no true neighbour, so the walk stops and trace returns null.
            if (!found) { aborted = true; break }
            x = nx; y = ny
        } while ((x != sx || y != sy) && pts.size / 2 < w * h)

        // Fewer than 16 floats, i.e. 8 boundary points, is rejected.
        if (aborted || pts.size < 16) return null
        return pts.toFloatArray()
    }

    /** 按最小间距抽稀：丢掉与上一个保留点距离小于 minDist 的点 */
    private fun simplify(points: FloatArray, minDist: Float): FloatArray {
        // The first point is always kept. With minDist 3.2 the squared threshold is 10.24, so on
        // straight runs every fourth pixel survives and on diagonal runs every third.
        val out = ArrayList<Float>(points.size)
        out.add(points[0]); out.add(points[1])
        var lx = points[0]; var ly = points[1]
        val minSq = minDist * minDist
        var i = 2
        while (i < points.size) {
            val x = points[i]; val y = points[i + 1]
            val dx = x - lx; val dy = y - ly
            if (dx * dx + dy * dy >= minSq) {
                out.add(x); out.add(y); lx = x; ly = y
            }
            i += 2
        }
        return out.toFloatArray()
    }

    /** Chaikin 角平滑 1 次：每条线段切两刀 */
    private fun chaikin(points: FloatArray): FloatArray {
        val n = points.size / 2
        val out = FloatArray(n * 4)
        var w = 0
        for (i in 0 until n) {
            // (i + 1) % n wraps the last point back to the first, treating the input as closed;
            // edge (0,0)-(4,0) yields (1,0) and (3,0).
            val ni = (i + 1) % n
            val x1 = points[i * 2]; val y1 = points[i * 2 + 1]
            val x2 = points[ni * 2]; val y2 = points[ni * 2 + 1]
            out[w++] = 0.75f * x1 + 0.25f * x2
            out[w++] = 0.75f * y1 + 0.25f * y2
            out[w++] = 0.25f * x1 + 0.75f * x2
            out[w++] = 0.25f * y1 + 0.75f * y2
        }
        return out
    }
}
