/*
 * Bitmap transformation that ignores the pool and requested size and returns
 * RemoveBgUtil.cropToOpaque of the input; equality and cache key come from one fixed ID, so all
 * instances are interchangeable.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap

import java.security.MessageDigest

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * 将 Glide 加载的 Bitmap 按不透明像素裁剪紧凑边框后再回传给消费方。
 */
class OpaqueCrop : BitmapTransformation() {

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap = RemoveBgUtil.cropToOpaque(toTransform)

    override fun equals(other: Any?): Boolean = other is OpaqueCrop
    override fun hashCode(): Int = ID_HASH
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID)
    }

    private companion object {
        /**
         * Changing this string changes the disk cache key, so earlier cached results stop being
         * reused.
         */
        val ID: ByteArray = "com.tordatix.coin.OpaqueCrop.v2".toByteArray(Charsets.UTF_8)
        val ID_HASH: Int = ID.contentHashCode()
    }
}
