/*
 * Produces a path to a JPEG copy of an image file that is at most 1MB, or returns the original
 * path unchanged. The original path comes back when the file is missing, permission is lacking,
 * the file is already at most 1MB, no Uri can be found, or anything throws. Glide decodes the
 * bitmap with both caches disabled. The bitmap is then re-encoded at falling quality and written
 * under the app cache directory, and the Glide target is cleared afterwards.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

suspend fun compressImageBlock(filePath: String): String {
    return try {
        val originalFile = File(filePath)
        if (!originalFile.exists()) {
            KLog.e("文件不存在: $filePath")
            return filePath
        }

        // 检查读取权限
        if (!ImageCompressUtil.checkStoragePermission()) {
            KLog.e("没有存储权限，无法压缩图片")
            return filePath
        }

        // The limit is 1024 * 1024 = 1,048,576 bytes. A file of exactly that size is returned as
        // is.
        if (originalFile.length() <= 1024 * 1024) {
            KLog.i("文件已经小于1MB，无需压缩: ${originalFile.length()}")
            return filePath
        }

        // 从文件路径获取 Uri
        val uri = ImageCompressUtil.getImageUri(filePath)
        if (uri == null) {
            KLog.e("无法获取图片 Uri")
            return filePath
        }

        // 使用 Glide 加载和压缩图片
        val futureTarget = Glide.with(Utils.getApp())
            .asBitmap()
            .load(uri)
            .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用磁盘缓存
            .skipMemoryCache(true)
            .submit()

        // 创建临时文件
        val compressedFile = try {
            // get() blocks the calling thread until Glide finishes decoding. submit() with no size
            // requests the original dimensions, so only JPEG quality reduces the output size. The
            // finally block clears the target whether or not encoding succeeds.
            val compressedBitmap = futureTarget.get()
            ByteArrayOutputStream().let { byteArrayOutputStream ->
                // 确保压缩到1MB以下
                var quality = 80
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)

                // Quality steps through 80, 70, ... down to 10, so there are at most seven
                // re-encodes. If the output is still over 1MB at quality 10, that last result is
                // written anyway.
                while (byteArrayOutputStream.toByteArray().size > 1024 * 1024 && quality > 10) {
                    byteArrayOutputStream.reset()
                    quality -= 10
                    compressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream)
                }

                // 保存到临时文件
                val tempFile = File(Utils.getApp().cacheDir, "compressed_images").apply {
                    if (!exists()) mkdirs()
                }.let {
                    // The name depends only on the original file name, so compressing another file
                    // with the same name overwrites the earlier output.
                    File(it, "compressed_${originalFile.name}")
                }

                FileOutputStream(tempFile).use { output ->
                    output.write(byteArrayOutputStream.toByteArray())
                }

                tempFile
            }
        } finally {
            // 回收bitmap
            Glide.with(Utils.getApp()).clear(futureTarget)
        }

        KLog.i("图片压缩完成: 原始大小=${originalFile.length()}, 压缩后大小=${compressedFile.length()}")
        compressedFile.absolutePath
    } catch (e: Exception) {
        KLog.e("图片压缩失败: ${e.message}")
        // Any exception, including a failed decode or write, falls back to the original path, and
        // the failure is only logged.
        filePath
    }
}
