/*
 * Glide transformation to a grayscale copy through BitmapUtil.convertToGrayscale. That helper
 * recycles its input, so it gets a copy: Glide's own bitmap must stay untouched.
 */
package com.tordatix.databinding.imageView.transformation

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.tordatix.utils.BitmapUtil
import java.security.MessageDigest

class GrayscaleTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        BitmapUtil.convertToGrayscale(toTransform.copy(Bitmap.Config.ARGB_8888, false))

    override fun equals(other: Any?): Boolean = other is GrayscaleTransformation
    override fun hashCode(): Int = ID.hashCode()
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Charsets.UTF_8))
    }

    private companion object {
        const val ID = "com.tordatix.databinding.imageView.transformation.GrayscaleTransformation"
    }
}
