/*
 * Keeps a short, time-ordered queue of downscaled bitmap copies: the analysis thread adds frames,
 * capture callbacks copy out a time range, and stop clears everything. Every access locks on the
 * instance. The ring owns and recycles its own bitmaps, while callers own the copies that
 * copyBetween returns.
 */
package com.tordatix.coin.camera

import android.graphics.Bitmap
import android.os.SystemClock
import java.util.ArrayDeque
import kotlin.math.max

/**
 * 线程安全的小型时间戳帧缓冲区：分析线程往里写转正后的帧，拍摄回调读走一段
 * 时间窗口。时间戳都是 [android.os.SystemClock.elapsedRealtime]，与调用方传入的
 * 时刻可以直接比较。
 *
 * 超出时间窗口的旧帧会被裁掉。缓存的是缩小后的独立副本。
 */
internal class MotionFrameRing(
    /** 最多保留多久（毫秒），超出窗口的最老帧扔掉。 */
    private val windowMs: Long = 3_000L,
    /** 最小帧间隔（毫秒），约 8fps。 */
    private val minGapMs: Long = 120L,
    /** 长边上限。 */
    private val maxSide: Int = 320,
) {
    internal data class Sample(val timeMs: Long, val bitmap: Bitmap)

    private val frames = ArrayDeque<Sample>()

    /** 拷贝一份小图进环，调用方随后可自行回收原图。 */
    fun add(source: Bitmap) {
        val now = SystemClock.elapsedRealtime()
        synchronized(this) {
            // 时间太近的帧直接丢掉
            val last = frames.lastOrNull()
            // Frames closer than minGapMs to the last kept one are dropped. With 120 ms, after a
            // frame kept at 1000 a frame at 1100 is dropped and one at 1130 is kept.
            if (last != null && now - last.timeMs < minGapMs) return

            // 缩到长边 [maxSide] 以内
            val maxdim = max(source.width, source.height)
            // A 480x640 frame gets ratio 320/640 = 0.5 and becomes 240x320; a frame whose long
            // side is already within maxSide is not scaled.
            val scaled = if (maxdim <= maxSide) {
                source
            } else {
                val ratio = maxSide.toFloat() / maxdim
                Bitmap.createScaledBitmap(
                    source,
                    even(source.width * ratio),
                    even(source.height * ratio),
                    true,
                )
            }
            // The copy is made even without scaling, so the ring never holds the caller's bitmap;
            // the scaled bitmap is recycled unless it is the source or the copy itself.
            val copy = scaled.copy(Bitmap.Config.ARGB_8888, false)
            if (scaled !== source && scaled !== copy) scaled.recycle()

            frames.addLast(Sample(now, copy))
            // 按时间轴裁掉过窗口的旧帧
            while (frames.isNotEmpty() && now - frames.first.timeMs > windowMs) {
                frames.removeFirst().bitmap.recycle()
            }
        }
    }

    /** 清空并回收所有帧。 */
    fun clear() {
        synchronized(this) {
            frames.forEach { it.bitmap.recycle() }
            frames.clear()
        }
    }

    /**
     * 复制 [startMs, endMs] 区间内的所有帧，按时间顺序。
     * 返回的是独立副本，由调用方回收。
     */
    fun copyBetween(startMs: Long, endMs: Long): List<Bitmap> = synchronized(this) {
        // Both ends are inclusive; an empty ring or a range with no frames yields an empty list.
        frames.filter { it.timeMs in startMs..endMs }
            .map { it.bitmap.copy(Bitmap.Config.ARGB_8888, false) }
    }

    /**
     * 取不小于 2 的偶数尺寸。
     */
    private fun even(v: Float): Int = v.toInt().coerceAtLeast(2) and 1.inv()
}
