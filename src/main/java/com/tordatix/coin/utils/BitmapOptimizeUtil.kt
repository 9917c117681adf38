/*
 * Shrinks a bitmap so its longest side fits a QualityLevel cap, rotates it, then center-crops it
 * to a requested aspect ratio. processImageOptimized is the only public entry point. It computes
 * the scale and builds one Matrix holding the scale and then the rotation. It passes the result to
 * the cropper and logs the sizes and elapsed time. The intermediate transformed bitmap is recycled
 * whenever a crop is needed.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import com.tordatix.log.KLog

object BitmapOptimizeUtil {

    /**
     * 智能缩放函数：按最长边压缩，保持原有比例
     */
    private fun calculateOptimalScale(originalWidth: Int, originalHeight: Int, maxDimension: Int): Float {
        // Never upscales. For example, 4000x3000 under BALANCED (1536) gives 1536 / 4000 = 0.384,
        // about 1536x1152, while 1200x900 gives 1.0.
        val maxOriginalDimension = maxOf(originalWidth, originalHeight)
        
        return if (maxOriginalDimension > maxDimension) {
            // 按最长边计算缩放比例，保持原有比例
            maxDimension.toFloat() / maxOriginalDimension
        } else {
            1.0f // 不需要缩放
        }
    }

    /**
     * 应用旋转和缩放变换
     */
    private fun applyTransformation(
        originalBitmap: Bitmap,
        scaleFactor: Float,
        rotationDegrees: Int
    ): Bitmap {
        // The scale is posted before the rotation, so the rotation acts on the already shrunk
        // image. The angle is negated before use, and filtering is on to smooth the resampling.
        val matrix = Matrix()
        
        // 应用缩放
        if (scaleFactor != 1.0f) {
            matrix.postScale(scaleFactor, scaleFactor)
        }
        
        // 应用旋转（角度取负）
        if (rotationDegrees != 0) {
            matrix.postRotate(-rotationDegrees.toFloat())
        }
        
        return Bitmap.createBitmap(
            originalBitmap,
            0, 0,
            originalBitmap.width, originalBitmap.height,
            matrix,
            true
        )
    }

    /**
     * 根据目标宽高比裁剪图片
     */
    private fun cropToTargetAspectRatio(
        bitmap: Bitmap,
        targetWidth: Int,
        targetHeight: Int
    ): Bitmap {
        val targetAspectRatio = targetWidth.toFloat() / targetHeight
        val currentAspectRatio = bitmap.width.toFloat() / bitmap.height
        
        // Only the ratio of the target width and height matters. Ratios within 0.01 of each other
        // count as equal, and the same bitmap is returned uncropped.
        return if (Math.abs(currentAspectRatio - targetAspectRatio) < 0.01f) {
            // 宽高比已经匹配，无需裁剪
            bitmap
        } else {
            val newBitmap: Bitmap
            // Center crop example: 1536x1152 (1.333) cropped to 9:16 (0.5625) keeps the height,
            // giving cropWidth = 1152 * 0.5625 = 648 and cropX = (1536 - 648) / 2 = 444.
            if (currentAspectRatio > targetAspectRatio) {
                // 图片太宽，裁剪左右
                val cropWidth = (bitmap.height * targetAspectRatio).toInt()
                val cropX = (bitmap.width - cropWidth) / 2
                newBitmap = Bitmap.createBitmap(
                    bitmap,
                    cropX, 0,
                    cropWidth, bitmap.height
                )
                // The input is recycled once the cropped copy exists, so callers must use only the
                // returned bitmap.
                bitmap.recycle()
            } else {
                // 图片太高，裁剪上下
                val cropHeight = (bitmap.width / targetAspectRatio).toInt()
                val cropY = (bitmap.height - cropHeight) / 2
                newBitmap = Bitmap.createBitmap(
                    bitmap,
                    0, cropY,
                    bitmap.width, cropHeight
                )
                bitmap.recycle()
            }
            newBitmap
        }
    }

    /**
     * 可配置质量的优化算法
     */
    enum class QualityLevel(val maxDimension: Int, val description: String) {
        /**
         * maxDimension caps the longest side in pixels; description is used only in log output.
         */
        FAST(1080, "极速模式 - Full HD，处理速度最快"),
        BALANCED(1536, "平衡模式 - 1.5K，质量与速度平衡"),
        HIGH_QUALITY(2048, "高质量模式 - 2K，最佳图片质量")
    }

    fun processImageOptimized(
        originalBitmap: Bitmap,
        rotationDegrees: Int,
        targetWidth: Int,
        targetHeight: Int,
        quality: QualityLevel = QualityLevel.BALANCED
    ): Bitmap {
        val startTime = System.currentTimeMillis()
        
        // Cropping runs after rotation, so the aspect ratio is compared against the rotated
        // dimensions. Any exception is logged and rethrown unchanged.
        return try {
            // 计算优化的缩放比例
            val scaleFactor = calculateOptimalScale(
                originalBitmap.width, 
                originalBitmap.height,
                quality.maxDimension
            )
            KLog.i("图片处理开始 - 原始尺寸: ${originalBitmap.width}x${originalBitmap.height}")
            KLog.i("质量模式: ${quality.description}")
            KLog.i("缩放比例: $scaleFactor")

            // 应用缩放和旋转
            val transformedBitmap = applyTransformation(originalBitmap, scaleFactor, rotationDegrees)
            
            // 根据目标宽高比裁剪
            val finalBitmap = cropToTargetAspectRatio(transformedBitmap, targetWidth, targetHeight)
            
            val endTime = System.currentTimeMillis()
            KLog.i("图片处理完成 - 最终尺寸: ${finalBitmap.width}x${finalBitmap.height}")
            KLog.i("处理耗时: ${endTime - startTime}ms")
            
            finalBitmap
        } catch (e: Exception) {
            KLog.e("图片处理失败: ${e.message}")
            throw e
        }
    }
}
