/*
 * Compresses and uploads a batch of local images and returns the URLs that succeeded. uploadImages
 * starts one coroutine per path. Each coroutine first passes the image through compressImage,
 * which re-encodes files over 1 MB as JPEG in a cache folder. It then calls uploadSingleImage,
 * which turns the ComplaintUploadImage callback into a suspending result. Failed and null uploads
 * are left out of the list.
 */
package com.tordatix.models.push.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tordatix.base.utils.upload.api.ComplaintUploadImage
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class CommunityUpLoadImgUtil() {
    companion object {
        /**
         * A missing file or a decode failure falls back to the original path, so that image is
         * still uploaded unchanged.
         */
        private suspend fun compressImage(imagePath: String): String = withContext(Dispatchers.IO) {
            val file = File(imagePath)
            if (!file.exists()) {
                KLog.e("原始图片文件不存在: $imagePath")
                return@withContext imagePath
            }

            // Images up to 1 MB are uploaded as they are
            if (file.length() <= 1048576L) {
                return@withContext imagePath
            }

            val bitmap = BitmapFactory.decodeFile(imagePath) ?: run {
                KLog.e("无法解码图片: $imagePath")
                return@withContext imagePath
            }

            val context = Utils.app
            // Uses app-specific external storage first and falls back to the internal cache
            // directory when it is unavailable.
            val cacheDir = context.getExternalFilesDir("compressed_images")
                ?: File(context.cacheDir, "compressed_images")

            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            val timestamp = System.currentTimeMillis()
            val uniqueId = UUID.randomUUID().toString().take(8)
            // The timestamp plus a UUID prefix keeps names distinct while several images compress
            // in parallel.
            val compressedFile = File(cacheDir, "compressed_${timestamp}_${uniqueId}.jpg")

            var quality = 85
            var outputStream: FileOutputStream

            try {
                // Lower the JPEG quality step by step until the file fits into 1 MB
                do {
                    outputStream = FileOutputStream(compressedFile)
                    outputStream.use {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
                    }
                    // Each pass overwrites the same file, and qualities 85, 80, down to 15 are
                    // tried, so the result can still be over 1 MB.
                    quality -= 5
                } while (compressedFile.length() > 1048576L && quality > 10)
            } finally {
                bitmap.recycle()
            }

            KLog.i("图片压缩完成: 原始大小=${file.length()}, 压缩后大小=${compressedFile.length()}, 质量=${quality + 5}")

            compressedFile.absolutePath
        }

    private suspend fun uploadSingleImage(imagePath: String): String? = coroutineScope {
        // Suspends until the upload callback fires; if it never fires, it waits until cancelled.
        suspendCancellableCoroutine<String?> { continuation ->
            val job = launch {
                ComplaintUploadImage.upload(imagePath) { url ->
                    if (continuation.isActive) {
                        continuation.resumeWith(Result.success(url))
                    }
                }
            }

            continuation.invokeOnCancellation {
                job.cancel()
            }
        }
    }

    /**
     * Survivors keep their input order, but failures are dropped, so indexes can shift: with three
     * paths where the second fails, two URLs come back.
     */
    suspend fun uploadImages(imagePaths: List<String>): List<String> =
        withContext(Dispatchers.IO) {
            // 并行上传所有图片
            val deferreds = imagePaths.map { imagePath ->
                async {
                    try {
                        val finalPath = compressImage(imagePath)
                        try {
                            uploadSingleImage(finalPath)
                        } finally {
                            if (finalPath != imagePath) {
                                File(finalPath).delete()
                            }
                        }
                    } catch (e: Exception) {
                        KLog.e("图片处理失败: ${e.message}")
                        e.printStackTrace()
                        null
                    }
                }
            }
            // 等待所有上传完成并过滤空值
            deferreds.awaitAll().filterNotNull()
        }}
}
