/*
 * Stateless bitmap helpers: aspect-ratio center crop, EXIF-based rotation, grayscale conversion,
 * an outline path built from opaque-black pixels, shrinking by JPEG size, and saving to app
 * external storage or to the album through Album. Each method takes a Bitmap and either returns a
 * new one or passes the result to a callback. Nothing is kept between calls.
 */
package com.tordatix.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.media.ExifInterface
import android.util.Log
import com.tordatix.utils.album.Album
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class BitmapUtil {
    companion object {

        /**
         * 裁剪bitmap
         * @param withRate 宽比例, 默认4:3
         * @param heightRate 高比例, 默认4:3
         */
        fun crop(bitmap: Bitmap, withRate: Int = 4, heightRate: Int = 3): Bitmap {
            // First, compute the desired width and height
            var width = bitmap.width
            var height = bitmap.height
            // Shrinks whichever side is too long for the target ratio; e.g. 1000x500 at 4:3 gives
            // 2.0 > 1.33, so width becomes 500*4/3 = 666 and height stays 500.
            if (width.toFloat() / height > withRate.toFloat() / heightRate) {
                width = height * withRate / heightRate
            } else {
                height = width * heightRate / withRate
            }

            // Center-crop the source to the desired aspect ratio
            var cropWidth = bitmap.width
            var cropHeight = bitmap.height
            val srcRatio = cropWidth.toFloat() / cropHeight
            val dstRatio = width.toFloat() / height
            // This is an exact float comparison; a source already at the ratio, such as 400x300 at
            // 4:3, is returned as the same instance rather than copied.
            if (srcRatio == dstRatio) {
                return bitmap
            }
            var x = 0
            var y = 0
            // A wider source keeps its full height and loses equal margins left and right, e.g.
            // 1000x500 gives newWidth 666 and x 167; a taller source keeps full width and is
            // trimmed top and bottom.
            if (srcRatio > dstRatio) {
                val newWidth = (cropHeight * dstRatio).toInt()
                x = (cropWidth - newWidth) / 2
                cropWidth = newWidth
            } else {
                val newHeight = (cropWidth / dstRatio).toInt()
                y = (cropHeight - newHeight) / 2
                cropHeight = newHeight
            }
            return Bitmap.createBitmap(bitmap, x, y, cropWidth, cropHeight)
        }

        /**
         * Reads the EXIF orientation of the file at path and returns a copy rotated clockwise by
         * 90, 180 or 270 degrees; flipped and unknown orientations get no rotation.
         */
        internal fun rotateBitmap(bitmap: Bitmap, path: String): Bitmap {
            val matrix = Matrix()
            val rotation: Float = try {
                val exifInterface = ExifInterface(path)
                when (exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
            } catch (e: IOException) {
                Log.getStackTraceString(e)
                // If the EXIF data cannot be read, the rotation falls back to 0 degrees and the
                // bitmap is copied unrotated.
                0f
            }
            matrix.postRotate(rotation)
            return Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height,
                matrix,
                true
            )
        }

        /**
         * 转为灰图
         */
        fun convertToGrayscale(bitmap: Bitmap): Bitmap {
            val width = bitmap.width
            val height = bitmap.height

            // Draws into a new ARGB_8888 bitmap of the same size through a zero-saturation color
            // filter, so only the colour is removed.
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(newBitmap)
            val paint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f) // 设置饱和度为0，即灰度
            val filter = ColorMatrixColorFilter(colorMatrix)
            paint.colorFilter = filter
            canvas.drawBitmap(bitmap, 0f, 0f, paint)
            // The input is recycled here, so callers must use only the returned bitmap afterward.
            bitmap.recycle() // 释放原始位图资源
            return newBitmap
        }

        /**
         * 获取位图轮廓
         */
        fun getPath(bitmap: Bitmap): Path {
            val path = Path()
            // Only pixels exactly equal to opaque black count; any other colour or alpha,
            // including translucent black, is ignored.
            val alphaColor = Color.parseColor("#FF000000")
            // Holds width*height ints at once, so memory grows with the pixel count.
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)

            for (y in 0 until bitmap.height) {
                for (x in 0 until bitmap.width) {
                    val currentPixel = pixels[bitmap.width * y + x]
                    if (currentPixel == alphaColor) {
                        // Rows are scanned left to right: a black pixel starts a new subpath when
                        // it opens a run (first column or non-black left neighbour) and extends
                        // the line otherwise. Each horizontal run of black therefore becomes one
                        // segment, and rows are never joined vertically.
                        if (x == 0 || pixels[bitmap.width * y + (x-1)] != alphaColor) {
                            path.moveTo(x.toFloat(), y.toFloat())
                        } else {
                            path.lineTo(x.toFloat(), y.toFloat())
                        }
                    }
                }
            }
            return path
        }

        /**
         * WeChat app limit wx_file
         * @param bitmap 图片位图
         */
        fun processBitmapForWeChat(bitmap: Bitmap): Bitmap {
            // Returns the input when its JPEG at quality 85 fits in 32768 bytes. Otherwise both
            // sides are scaled by 32768/size; e.g. 65536 bytes gives 0.5, so 800x600 becomes
            // 400x300.
            var result = bitmap
            val baout = ByteArrayOutputStream()
            val format = Bitmap.CompressFormat.JPEG
            val quality = 85
            bitmap.compress(format, quality, baout)
            var data = baout.toByteArray()
            if (data.size > 32768) {
                val scalePer: Double = 32768.0 / data.size
                val newWidth = (bitmap.width * scalePer).toInt()
                val newHeight = (bitmap.height * scalePer).toInt()
                val newMap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                newMap.compress(format, quality, baout)
                data = baout.toByteArray()
                result = newMap
            }
            return result
        }

        /**
         * 保存bitmap到外部
         *
         * @param bitmap the bitmap
         * @param fileName past fileName
         */
        fun saveBitmapInExternal(
            bitmap: Bitmap,
            fileName: String = "${System.currentTimeMillis()}.png",
            relativePath: String? = null,
            quality: Int = 75,
            action: (path: String) -> Unit
        ) {
            // Files go under the app's external files dir, with relativePath appended as a
            // subdirectory and created if missing; the default fileName is a fresh millisecond
            // timestamp on each call.
            val path: String? = Utils.app.getExternalFilesDir(null)?.path
            val f = relativePath?.let {
                File(path + File.separator + it)
            } ?: File(path)
            if (!f.exists()) {
                f.mkdirs()
            }
            val file = File(f, fileName)
            // Exceptions are swallowed; action runs only if the stream opened and compress
            // returned without throwing, and it receives the absolute file path.
            runCatching {
                FileOutputStream(file).use {
                    bitmap.compress(
                        Bitmap.CompressFormat.PNG,
                        quality,
                        it
                    )
                    action.invoke(file.absolutePath)
                }
            }
        }

        fun saveToAlbum(
            bitmap: Bitmap,
            fileName: String,
            relativePath: String? = null,
            actionComplete: ((Boolean) -> Unit)? = null
        ) {
            // Passes relativePath before fileName, in the order bitmapSaveToAlbum takes them, with
            // a fixed false flag; actionComplete is handed through unchanged.
            Album.bitmapSaveToAlbum(
                bitmap,
                relativePath,
                fileName,
                false,
                actionComplete
            )
        }
    }
}
