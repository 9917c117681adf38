/*
 * Holds the stroke and temporary preview bitmaps in one process-wide object, plus a single pending
 * motion clip (a file or directory path). A clip is handed over through armMotionClip, then
 * deliverClip and awaitMotionClip in either order. Whichever of the last two runs second gets the
 * path. adoptClip finally moves the clip next to a saved image. A clip that is replaced, discarded
 * or delivered while not armed is deleted from disk.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import com.tordatix.log.KLog

object PreviewBitmapCache {
    var strokeBitmap: Bitmap? = null
    var alignedStrokeBitmap: Bitmap? = null
    var tempBitmap: Bitmap? = null

    // 片段(文件路径)缓存于此, 同 tempBitmap 存于全局缓存。
    private var clipPath: String? = null
    // 等待片段的 latch：arm 后由 deliverClip 交付, await 取; 先交付也不丢片段。
    private var clipListener: ((String?) -> Unit)? = null
    private var clipPending: Boolean = false

    // 原子开窗(arm): 清旧回调与旧片段, 进 pending。
    fun armMotionClip() {
        // Clearing the listener and path under the lock means a later deliverClip only reaches an
        // await made after this arm; the old file is deleted outside the lock.
        val stale = synchronized(this) {
            clipListener = null
            clipPending = true
            val old = clipPath
            clipPath = null
            old
        }
        // 上一次未被取走的旧片段顺带删除
        stale?.let { deleteClip(it) }
    }

    // 原子取(await): 已交付直接回调, 否则挂回调等 deliverClip。
    fun awaitMotionClip(listener: (String?) -> Unit) {
        val path = synchronized(this) {
            if (clipPending) {
                clipListener = listener
                // This returns from awaitMotionClip itself, so the listener runs later inside
                // deliverClip. When not pending, it gets the stored path, which may be null.
                return
            }
            clipPath
        }
        listener(path)
    }

    // 取消 arm
    @Synchronized
    fun cancelMotionClip() {
        // The stored clipPath is kept here, unlike discardClip.
        clipPending = false
        clipListener = null
    }

    // 交付片段：置 path 并触发回调。若当前未 arm, 文件无主, 删之。
    fun deliverClip(path: String?) {
        var delivered = false
        var cb: ((String?) -> Unit)? = null
        var p: String? = null
        synchronized(this) {
            if (clipPending) {
                // A blank path is stored and delivered as null.
                p = if (path.isNullOrBlank()) null else path
                clipPath = p
                clipPending = false
                cb = clipListener
                clipListener = null
                delivered = true
            }
        }
        // The callback runs after the lock is released.
        if (delivered) {
            cb?.invoke(p)
        } else {
            // When not armed, nobody owns the file, so it is removed.
            if (path != null) deleteClip(path)
        }
    }

    fun setClipPath(path: String?) {
        val stale = synchronized(this) {
            clipPending = false
            clipListener = null
            val new = if (path.isNullOrBlank()) null else path
            val old = clipPath
            clipPath = new
            // 新旧不同时删旧片段
            if (old != null && old != new) old else null
        }
        stale?.let { deleteClip(it) }
    }

    @Synchronized
    fun getClipPath(): String? = clipPath

    @Synchronized
    fun isClipPending(): Boolean = clipPending

    // 删除片段: 单文件或目录两种形态
    private fun deleteClip(path: String) {
        val f = java.io.File(path)
        if (f.isDirectory) f.deleteRecursively() else f.delete()
    }

    // 把缓存的片段移到 imagePath 同目录下(目录 -> <名>_clip, 文件 -> <名>.mp4), 返回新路径, 失败返回空串
    @Synchronized
    fun adoptClip(imagePath: String): String {
        val clip = clipPath ?: return ""
        if (clip.isBlank() || imagePath.isBlank()) return ""
        val tmp = java.io.File(clip)
        if (!tmp.exists()) { clipPath = null; return "" }
        // Example: imagePath /a/b/photo.jpg gives /a/b/photo_clip for a directory clip and
        // /a/b/photo.mp4 for a file clip.
        val dst = java.io.File(java.io.File(imagePath).parentFile ?: return "",
            if (tmp.isDirectory) java.io.File(imagePath).nameWithoutExtension + "_clip" else java.io.File(imagePath).nameWithoutExtension + ".mp4")
        return try {
            if (tmp.isDirectory) {
                if (dst.exists()) dst.deleteRecursively()
                tmp.copyRecursively(dst)
                tmp.deleteRecursively()
            } else {
                tmp.copyTo(dst, overwrite = true)
                tmp.delete()
            }
            // The temp copy is gone, so the path is cleared and later discards skip it.
            clipPath = null
            dst.absolutePath
        } catch (e: Exception) { KLog.e("PreviewBitmapCache: adopt clip failed", e); "" }
    }

    fun clearStrokeBitmap() {
        // Recycle runs before the reference is dropped.
        strokeBitmap?.recycle()
        strokeBitmap = null
        alignedStrokeBitmap?.recycle()
        alignedStrokeBitmap = null
    }

    fun clearTempBitmap() {
        tempBitmap?.recycle()
        tempBitmap = null
        // 顺带清片段
        discardClip()
    }

    // 回收片段并撤 arm, 清回调
    fun discardClip() {
        val stale = synchronized(this) {
            // Unlike arm, this leaves nothing pending.
            clipPending = false
            clipListener = null
            val old = clipPath
            clipPath = null
            old
        }
        stale?.let { deleteClip(it) }
    }
}
