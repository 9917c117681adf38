/*
 * Removes the background from an image file on a background coroutine and saves the result as a
 * PNG, reporting a path or a failure on the main thread. A separate helper trims a
 * transparent-background bitmap down to its visible subject plus a margin. removeBg works through
 * four steps in order: decode the file, strip the background, write the PNG into the folder from
 * getPath, then recycle the bitmap. Each step is timed for a single log line.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import com.tordatix.log.KLog
import com.tordatix.removebg.RemoveBackground
import com.tordatix.utils.Utils
import java.io.File
import java.io.FileOutputStream
import kotlin.io.use
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveBgUtil {

    companion object {

        /**
         * SupervisorJob keeps one failed launch from cancelling the scope for later calls. The IO
         * dispatcher runs decoding and file writes off the main thread. Nothing ever cancels this
         * scope.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        /**
         * 端侧抠图。成功回调主线程返回结果 PNG 绝对路径，失败回调主线程。
         */
        fun removeBg(path: String, failed: () -> Unit, success: (String) -> Unit) {
            scope.launch {
                try {
                    val totalStart = SystemClock.elapsedRealtime()
                    val decodeStart = totalStart
                    val source = BitmapFactory.decodeFile(path)
                    if (source == null) {
                        KLog.i("RemoveBgUtil: 原图无法解码 $path")
                        withContext(Dispatchers.Main) { failed() }
                        return@launch
                    }
                    val decodeMs = SystemClock.elapsedRealtime() - decodeStart

                    val removeStart = SystemClock.elapsedRealtime()
                    // RemoveBackground.remove may hand back the same bitmap instance. The source
                    // is recycled only when the result is a different object, so the bitmap about
                    // to be compressed is never recycled.
                    val result = RemoveBackground.remove(Utils.getApp(), source)
                    val removeMs = SystemClock.elapsedRealtime() - removeStart
                    if (result !== source) source.recycle()

                    val saveStart = SystemClock.elapsedRealtime()
                    // The file name comes from the current millisecond time, and getPath already
                    // ends with a separator.
                    val target = File(getPath(), "${System.currentTimeMillis()}_cut.png")
                    target.parentFile?.mkdirs()
                    // use closes the stream on every path, including the early return inside the
                    // block when compress reports false.
                    FileOutputStream(target).use { out ->
                        if (!result.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                            result.recycle()
                            KLog.i("RemoveBgUtil: 抠图结果写入失败")
                            withContext(Dispatchers.Main) { failed() }
                            return@launch
                        }
                    }
                    // Width and height are read before recycle, because the log line needs them
                    // after the bitmap is released.
                    val width = result.width
                    val height = result.height
                    result.recycle()
                    val saveMs = SystemClock.elapsedRealtime() - saveStart
                    val totalMs = SystemClock.elapsedRealtime() - totalStart
                    KLog.i(
                        "RemoveBgUtil: 抠图完成 ${width}x$height total=${totalMs}ms " +
                            "(decode=${decodeMs}ms remove=${removeMs}ms save=${saveMs}ms) " +
                            "size=${target.length() / 1024}KB path=${target.absolutePath}"
                    )
                    withContext(Dispatchers.Main) { success(target.absolutePath) }
                } catch (error: Throwable) {
                    KLog.i("RemoveBgUtil: 抠图失败 ${error.message}")
                    withContext(Dispatchers.Main) { failed() }
                }
            }
        }

        /**
         * 按 alpha 阈值找主体 bounding box 后裁切，并留一圈 padding，避免裁边。
         */
        fun cropToOpaque(source: Bitmap): Bitmap {
            val w = source.width
            val h = source.height
            if (w <= 1 || h <= 1) return source

            val pixels = IntArray(w * h)
            try {
                source.getPixels(pixels, 0, w, 0, 0, w, h)
            } catch (_: Throwable) {
                return source
            }
            val alphaThreshold = 0x0C  // 约 5%，容忍抗锯齿边缘
            var minX = w
            var minY = h
            var maxX = -1
            var maxY = -1
            for (y in 0 until h) {
                val row = y * w
                for (x in 0 until w) {
                    // Shifting the ARGB int right by 24 without sign extension yields alpha as
                    // 0..255. Only pixels above 0x0C count toward the box.
                    val alpha = (pixels[row + x] ushr 24)
                    if (alpha > alphaThreshold) {
                        if (x < minX) minX = x
                        if (y < minY) minY = y
                        if (x > maxX) maxX = x
                        if (y > maxY) maxY = y
                    }
                }
            }
            // If no pixel passes the threshold, the bounds keep their start values, so max stays
            // below min and the source is returned.
            if (maxX < minX || maxY < minY) return source

            // padding：短边的 4%，限制在 8~48 像素之间
            val margin = (kotlin.math.min(w, h) * 0.04f).toInt().coerceIn(8, 48)
            val left = (minX - margin).coerceAtLeast(0)
            val top = (minY - margin).coerceAtLeast(0)
            // Right and bottom are clamped to the last index, so the crop size adds 1 to count the
            // pixels inclusively.
            val right = (maxX + margin).coerceAtMost(w - 1)
            val bottom = (maxY + margin).coerceAtMost(h - 1)
            val cropW = right - left + 1
            val cropH = bottom - top + 1
            // 主体几乎铺满原图、无可裁切空间时不动
            if (cropW >= w - 2 && cropH >= h - 2) return source

            val cropped = Bitmap.createBitmap(source, left, top, cropW, cropH)
            KLog.i("RemoveBgUtil: 主体裁切 ${w}x$h -> ${cropW}x$cropH")
            return cropped
        }


        /**
         * 获取抠图结果输出文件夹路径
         * */
        fun getPath(): String {
            // The folder is the app-specific external files directory, with a trailing separator
            // appended.
            return "${Utils.getApp().getExternalFilesDir(null)?.path}${File.separator}"
        }
    }
}
