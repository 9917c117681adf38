/*
 * Stand-in for Fotoapparat (io.fotoapparat): the result of takePicture, here the supplied photo
 * file. toBitmap decodes it off the main thread and delivers a BitmapPhoto (rotation from the
 * file's EXIF orientation), or null when the file is missing or not an image, on the main thread.
 */
package io.fotoapparat.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper
import java.io.File

class PhotoResult internal constructor(private val file: File) {
    fun toBitmap(): PendingResult<BitmapPhoto> = PendingResult {
        BitmapFactory.decodeFile(file.path)?.let { BitmapPhoto(it, rotationOf(file)) }
    }

    private fun rotationOf(file: File): Int =
        when (ExifInterface(file.path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
}

class BitmapPhoto(val bitmap: Bitmap, val rotationDegrees: Int)

class PendingResult<T> internal constructor(private val compute: () -> T?) {
    fun whenAvailable(callback: (T?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            val value = runCatching(compute).getOrNull()
            main.post { callback(value) }
        }.start()
    }
}
