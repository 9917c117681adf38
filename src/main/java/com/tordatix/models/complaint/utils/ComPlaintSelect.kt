/*
 * Lets a user pick one picture and hands a file path for it to a callback, shrinking the image
 * first when its file is larger than the byte limit. select opens the picker, keeps only the first
 * result, and checks and compresses the file on the IO dispatcher before calling the callback from
 * the activity's lifecycle scope. compressImage first lowers the JPEG quality step by step, then
 * scales the bitmap down if quality alone is not enough, and writes the bytes to a new file in the
 * cache directory.
 */
package com.tordatix.models.complaint.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.lifecycleScope
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.log.KLog
import com.tordatix.mvvm.launcher.PictureSelector
import com.tordatix.mvvm.launcher.bean.PictureRequest
import com.tordatix.utils.toast
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ComPlaintSelect {
    companion object {
        /**
         * Compared with byte counts: the original file length and the size of each encoded JPEG.
         */
        private const val MAX_IMAGE_SIZE_BYTES = 104857 // 限制约 0.1MB
        
        /**
         * 压缩图片
         * @param imagePath 原始图片路径
         * @param cacheDir 缓存目录
         * @return 压缩后的图片路径，失败返回 null
         */
        private fun compressImage(imagePath: String, cacheDir: String): String? {
            var bitmap: Bitmap? = null
            return try {
                // 解码原始图片
                bitmap = BitmapFactory.decodeFile(imagePath)
                
                // decodeFile gives null when the file cannot be decoded as an image; the outer
                // finally still runs on this early return.
                if (bitmap == null) {
                    return null
                }
                
                // 创建输出文件
                val outputFileName = "compressed_${System.currentTimeMillis()}.jpg"
                val outputFile = File(cacheDir, outputFileName)
                
                // 逐步降低质量压缩
                var quality = 90
                var outputStream: ByteArrayOutputStream
                var byteArray: ByteArray
                
                // Quality goes 90, 80, ... 20, breaking as soon as one encoding fits the limit.
                // After the encoding at 20 fails, quality drops to 10 and the loop ends, so 10 is
                // never encoded.
                do {
                    outputStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                    byteArray = outputStream.toByteArray()
                    
                    if (byteArray.size <= MAX_IMAGE_SIZE_BYTES) {
                        break
                    }
                    
                    quality -= 10
                } while (quality > 10)
                
                // 如果压缩后仍然超过限制，进一步缩小图片尺寸
                if (byteArray.size > MAX_IMAGE_SIZE_BYTES) {
                    // Encoded size grows roughly with pixel count, so each side is scaled by the
                    // square root of the size ratio to aim the area at the limit. For example,
                    // 400000 bytes gives sqrt(104857/400000) ≈ 0.512, and a 2000×1500 bitmap
                    // becomes 1023×767 after truncation. The result is encoded once at quality 20
                    // and written whatever its size.
                    val scale = Math.sqrt(MAX_IMAGE_SIZE_BYTES.toDouble() / byteArray.size)
                    val newWidth = (bitmap.width * scale).toInt()
                    val newHeight = (bitmap.height * scale).toInt()
                    // coerceAtLeast(1) keeps both sides positive, since createScaledBitmap rejects
                    // a zero width or height.
                    val scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth.coerceAtLeast(1), newHeight.coerceAtLeast(1), true)
                    
                    try {
                        outputStream = ByteArrayOutputStream()
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream)
                        byteArray = outputStream.toByteArray()
                    } finally {
                        // createScaledBitmap can return the source itself, so only a distinct copy
                        // is freed here; the source is freed once by the outer finally.
                        if (scaledBitmap != bitmap) {
                            scaledBitmap.recycle()
                        }
                    }
                }
                
                // 保存文件
                FileOutputStream(outputFile).use { fos ->
                    fos.write(byteArray)
                }
                
                // Each call creates another file named by the current time in milliseconds.
                outputFile.absolutePath
            } catch (e: Exception) {
                KLog.e("图片压缩失败: ${e.message}")
                null
            } finally {
                // Runs on every exit, including the null return and exceptions; the safe call
                // covers a failed decode.
                bitmap?.recycle()
            }
        }
        
        fun select(act: BaseAct, action: (String) -> Unit) {
            val selector = PictureSelector()
            val pictureRequest = PictureRequest()
            // Only the first picked item is used; an empty list does nothing and the callback is
            // never called.
            selector.select(act = act, pictureRequest = pictureRequest) { pictures ->
                if (pictures.isNotEmpty()) {
                    pictures.first().apply {
                        val picturePath = realPath
                        KLog.i("选择图片的位置:${picturePath}")
                        
                        // 在后台线程执行图片压缩
                        act.lifecycleScope.launch {
                            // null when the file is missing; otherwise a pair of the path to
                            // deliver and whether compression failed.
                            val result = withContext(Dispatchers.IO) {
                                val originalFile = File(picturePath)
                                if (!originalFile.exists()) {
                                    return@withContext null
                                }
                                
                                val originalSize = originalFile.length()
                                KLog.i("原始图片大小: ${originalSize / 1024}KB")
                                
                                // 判断是否需要压缩
                                if (originalSize > MAX_IMAGE_SIZE_BYTES) {
                                    KLog.i("图片大于限制，开始压缩...")
                                    val compressedPath = compressImage(picturePath, act.cacheDir.absolutePath)
                                    if (compressedPath != null) {
                                        KLog.i("压缩后图片路径: $compressedPath")
                                        val compressedSize = File(compressedPath).length()
                                        KLog.i("压缩后图片大小: ${compressedSize / 1024}KB")
                                        compressedPath to false
                                    } else {
                                        // Falls back to the original path with the failure flag
                                        // set, so the user is warned but the callback still gets a
                                        // path.
                                        KLog.e("图片压缩失败")
                                        // 压缩失败，使用原图但提示用户
                                        picturePath to true
                                    }
                                } else {
                                    picturePath to false
                                }
                            }
                            
                            // The toast and callback run after withContext returns, on the scope's
                            // own dispatcher rather than on IO.
                            if (result != null) {
                                val finalPath = result.first
                                val isCompressFailed = result.second
                                
                                if (isCompressFailed) {
                                    toast("图片文件过大，请选择较小的图片")
                                }
                                action.invoke(finalPath)
                            }
                        }
                    }
                }
            }
        }

    }
}
