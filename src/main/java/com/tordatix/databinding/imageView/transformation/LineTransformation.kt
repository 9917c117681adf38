/*
 * Glide transformation to the outline of a cut-out image: each non-transparent pixel that touches
 * a transparent pixel or the image edge becomes opaque black, all else transparent, which is the
 * form BitmapUtil.getPath turns into a Path.
 */
package com.tordatix.databinding.imageView.transformation

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class LineTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        val src = IntArray(w * h)
        toTransform.getPixels(src, 0, w, 0, 0, w, h)
        fun clear(x: Int, y: Int) = x < 0 || y < 0 || x >= w || y >= h || Color.alpha(src[y * w + x]) == 0
        val out = IntArray(w * h)
        for (y in 0 until h) for (x in 0 until w) {
            if (!clear(x, y) && (clear(x - 1, y) || clear(x + 1, y) || clear(x, y - 1) || clear(x, y + 1))) {
                out[y * w + x] = Color.BLACK
            }
        }
        return pool.get(w, h, Bitmap.Config.ARGB_8888).apply {
            setHasAlpha(true)
            setPixels(out, 0, w, 0, 0, w, h)
        }
    }

    override fun equals(other: Any?): Boolean = other is LineTransformation
    override fun hashCode(): Int = ID.hashCode()
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    private companion object {
        const val ID = "com.tordatix.databinding.imageView.transformation.LineTransformation"
    }
}
