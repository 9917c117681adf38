/*
 * Holds decoded sticker bitmaps keyed by path, hands back only unrecycled ones, and evicts the
 * least recently used ones once their total size in KB passes the budget.
 */
package com.tordatix.coin.ui.compose.components

import android.graphics.Bitmap
import android.util.LruCache

/** 复用贴纸解码结果的 LRU 缓存（按 KB 计算大小） */
object StickerBitmapCache {
    /**
     * The budget is a tenth of the heap limit in KB, clamped to 8192 to 32768, so a 256 MB heap
     * gives 26214.
     */
    private val maxKb = ((Runtime.getRuntime().maxMemory() / 1024) / 10L).toInt().coerceIn(8192, 32768)

    private val cache = object : LruCache<String, Bitmap>(maxKb) {
        override fun sizeOf(key: String, value: Bitmap): Int =
            (value.allocationByteCount / 1024).coerceAtLeast(1)
    }

    fun get(path: String?): Bitmap? {
        if (path.isNullOrBlank()) return null
        val b = cache.get(path) ?: return null
        // A bitmap recycled after being cached counts as a miss but stays in the cache.
        if (b.isRecycled) return null
        return b
    }

    fun put(path: String, bitmap: Bitmap) {
        if (bitmap.isRecycled) return
        cache.put(path, bitmap)
    }
}
