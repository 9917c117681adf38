/*
 * Turns a sequence of camera frames into a set of transparent, white-outlined PNG frames in a new
 * cache directory and returns that directory's path, or null. write samples up to six frames,
 * downscales each, removes its background, drops frames whose opaque area is far below the best
 * one, then crops all survivors to one shared box so they stay aligned before stroking and saving
 * them. Each intermediate bitmap is recycled once a later step has replaced it.
 */
package com.tordatix.coin.camera

import android.content.Context
import android.graphics.Bitmap
import com.tordatix.coin.utils.BitmapStrokeUtil
import com.tordatix.log.KLog
import com.tordatix.removebg.RemoveBackground
import java.io.File
import java.io.FileOutputStream

object CutoutMotion {

    private const val TAG = "CutoutMotion"

    // 6 帧
    private const val MAX_FRAMES = 6

    // 抠图边长
    private const val EDGE = 320

    /**
     * Returns null when fewer than two frames are sampled or fewer than two PNGs end up written.
     */
    fun write(context: Context, frames: List<Bitmap>): String? {

        val picked = sample(frames)

        if (picked.size < 2) return null

        val dir = File(context.cacheDir, "cutout_" + System.currentTimeMillis())

        // mkdirs returns false for an existing directory, so isDirectory still lets that case
        // through.
        if (!dir.mkdirs() && !dir.isDirectory) return null

        // Downscale each frame and remove its background; failed frames are skipped.
        val cutouts = picked.mapIndexedNotNull { index, original ->

            val sized = fit(original)

            val cutout = try {
                RemoveBackground.removeFast(context, sized)
            } catch (t: Throwable) {
                KLog.e("CutoutMotion: frame $index failed", t)
                null
            }

            // Only the downscaled copy is recycled, never the caller's frame or the cutout being
            // returned.
            if (sized !== original && sized !== cutout) sized.recycle()

            cutout
        }

        val kept = keepSubject(cutouts)
        val outlined = strokeTogether(kept)

        // strokeTogether already recycled the inputs it replaced; the isRecycled check avoids a
        // second recycle, and bitmaps it passed through unchanged stay alive for writing.
        kept
            .forEach { bitmap ->
                if (bitmap !in outlined && !bitmap.isRecycled) bitmap.recycle()
            }

        val written = outlined.mapIndexed { index, bitmap ->
            val file = File(dir, "frame_%02d.png".format(index))
            val ok = runCatching {
                FileOutputStream(file).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
            }.getOrDefault(false)

            bitmap.recycle()
            // A failed or empty file is deleted so the directory only holds usable frames.
            if (ok && file.length() > 0L) 1 else {
                file.delete()
                0
            }
        }.sum()

        // Fewer than two frames cannot show motion, so the whole directory is removed.
        if (written < 2) {
            dir.deleteRecursively()
            return null
        }

        KLog.i("CutoutMotion: cutout frames=$written dir=${dir.absolutePath}")

        return dir.absolutePath
    }

    private fun sample(frames: List<Bitmap>) = when {
        frames.size <= MAX_FRAMES -> frames
        else -> {
            val last = frames.size - 1
            // Evenly spaced picks that always include the first and last frame; with 10 frames,
            // last is 9 and the indices are 0, 1, 3, 5, 7, 9.
            List(MAX_FRAMES) { index -> frames[index * last / (MAX_FRAMES - 1)] }
        }
    }

    private fun fit(original: Bitmap): Bitmap {
        val longEdge = maxOf(original.width, original.height)

        if (longEdge <= EDGE) return original

        val scale = EDGE.toFloat() / longEdge

        // Clearing the low bit makes each side even, at least 2; 640x482 scales by 0.5 to 320x241,
        // and the height becomes 240.
        val width = maxOf((original.width * scale).toInt() and 1.inv(), 2)
        val height = maxOf((original.height * scale).toInt() and 1.inv(), 2)

        return Bitmap.createScaledBitmap(original, width, height, true)
    }

    /**
     * Frames with fewer than a quarter of the best frame's opaque pixels are dropped; if no frame
     * has any, all are recycled and an empty list is returned.
     */
    private fun keepSubject(cutouts: List<Bitmap>): List<Bitmap> {
        if (cutouts.isEmpty()) return cutouts

        val opaque = cutouts.map(::opaque)
        val best = opaque.maxOrNull() ?: 0

        if (best <= 0) {
            cutouts.forEach { if (!it.isRecycled) it.recycle() }
            return emptyList()
        }

        // For example, a best count of 8000 keeps frames with at least 2000 opaque pixels.
        val floor = (best * 0.25f).toInt()
        val kept = ArrayList<Bitmap>(cutouts.size)

        cutouts.forEachIndexed { index, bitmap ->
            if (opaque[index] >= floor) {
                kept.add(bitmap)
            } else {
                KLog.i("CutoutMotion: drop empty frame $index opaque=${opaque[index]} best=$best")
                bitmap.recycle()
            }
        }

        return kept
    }

    private fun strokeTogether(kept: List<Bitmap>): List<Bitmap> {
        if (kept.isEmpty()) return emptyList()

        // One box for every frame keeps the subject in the same place across the cropped frames.
        val box = sharedBox(kept)

        return kept.map { bitmap ->
            val cropped = if (box != null) crop(bitmap, box) else bitmap

            if (cropped !== bitmap) bitmap.recycle()

            val outlined = BitmapStrokeUtil.addWhiteStrokeFast(cropped)

            if (outlined !== cropped) cropped.recycle()

            outlined
        }
    }

    private fun crop(bitmap: Bitmap, box: IntArray): Bitmap {
        val left = box[0]
        val top = box[1]
        // The box is inclusive on both ends, hence the +1.
        val width = box[2] - left + 1
        val height = box[3] - top + 1

        // Box covers (nearly) the whole bitmap: skip the copy.
        if (width >= bitmap.width - 2 && height >= bitmap.height - 2) return bitmap

        return Bitmap.createBitmap(bitmap, left, top, width, height)
    }

    /**
     * A pixel counts as opaque when its alpha exceeds 12 of 255, the same threshold sharedBox
     * uses.
     */
    private fun opaque(bitmap: Bitmap): Int {
        val w = bitmap.width
        val h = bitmap.height

        val pixels = IntArray(w * h)

        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)

        var hit = 0

        pixels.forEach { if (it ushr 24 > 12) hit++ }

        return hit
    }

    /** Union bounding box of opaque pixels (plus a little padding) across frames,
     *  or null when the frames differ in size or have no opaque pixel. */
    private fun sharedBox(kept: List<Bitmap>): IntArray? {
        val w = kept.first().width
        val h = kept.first().height

        // With mixed sizes no box is shared, and strokeTogether strokes the frames uncropped.
        if (kept.any { it.width != w || it.height != h }) return null

        // Starting from inverted extremes lets the first opaque pixel set all four edges.
        var left = w
        var top = h
        var right = -1
        var bottom = -1

        kept.forEach { bitmap ->
            val pixels = IntArray(w * h)

            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)

            for (y in 0 until h) {
                val row = y * w
                for (x in 0 until w) {
                    if (pixels[row + x] ushr 24 > 12) {
                        if (x < left) left = x
                        if (y < top) top = y
                        if (x > right) right = x
                        if (y > bottom) bottom = y
                    }
                }
            }
        }

        if (right < left || bottom < top) return null

        // Padding is 4% of the shorter side, held between 4 and 24; a 320x240 frame gets 9.
        val pad = (minOf(w, h) * 0.04f).toInt().coerceIn(4, 24)

        return intArrayOf(
            maxOf(left - pad, 0),
            maxOf(top - pad, 0),
            minOf(right + pad, w - 1),
            minOf(bottom + pad, h - 1)
        )
    }

}
