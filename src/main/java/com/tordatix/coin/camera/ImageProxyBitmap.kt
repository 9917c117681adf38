/*
 * Converts a CameraX frame into an upright Bitmap. JPEG frames are decoded from the first plane's
 * bytes, while every other format is read as four bytes per pixel in red, green, blue, alpha
 * order. The result is then rotated by the frame's rotation degrees.
 */
package com.tordatix.coin.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import androidx.camera.core.ImageProxy

fun ImageProxy.toUprightBitmap(): Bitmap {

    val bitmap = when (format) {

        ImageFormat.JPEG -> decodeJpeg(this)

        else -> decodeRgba(this)
    }

    return rotate(bitmap, imageInfo.rotationDegrees)
}

/**
 * If decoding fails, a blank 1x1 bitmap is returned, so callers always get a bitmap.
 */
private fun decodeJpeg(imageProxy: ImageProxy): Bitmap {

    val buffer = imageProxy.planes[0].buffer

    // Rewinding makes the read start at the buffer's beginning, whatever earlier reads did.
    buffer.rewind()

    val bytes = ByteArray(buffer.remaining())

    buffer.get(bytes)

    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
}

/**
 * Rows are read by rowStride because rows may be padded past width times pixelStride.
 */
private fun decodeRgba(imageProxy: ImageProxy): Bitmap {

    val plane = imageProxy.planes[0]

    val buffer = plane.buffer

    buffer.rewind()

    val pixelStride = plane.pixelStride.coerceAtLeast(1)

    val rowStride = plane.rowStride

    val bitmap = Bitmap.createBitmap(imageProxy.width, imageProxy.height, Bitmap.Config.ARGB_8888)

    val row = ByteArray(rowStride)

    val pixels = IntArray(imageProxy.width)

    for (y in 0 until imageProxy.height) {
        val rowStart = y * rowStride

        if (rowStart >= buffer.limit()) break

        buffer.position(rowStart)

        // The last row can be shorter than rowStride, so only the bytes left are read.
        val length = minOf(rowStride, buffer.remaining())

        buffer.get(row, 0, length)

        for (x in 0 until imageProxy.width) {
            val offset = x * pixelStride

            // This stops before a pixel whose four bytes are not all inside the row read.
            if (offset + 3 >= length) break

            val red = row[offset].toInt() and 0xFF
            val green = row[offset + 1].toInt() and 0xFF
            val blue = row[offset + 2].toInt() and 0xFF
            val alpha = row[offset + 3].toInt() and 0xFF

            pixels[x] = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
        }

        bitmap.setPixels(pixels, 0, imageProxy.width, 0, y, imageProxy.width, 1)
    }

    return bitmap
}

private fun rotate(bitmap: Bitmap, degrees: Int): Bitmap {

    // Maps any angle into 0..359; for example, -90 becomes 270.
    val normalized = ((degrees % 360) + 360) % 360

    if (normalized == 0) return bitmap

    val matrix = Matrix().apply {
        postRotate(normalized.toFloat())
    }

    val rotated = Bitmap.createBitmap(
        bitmap,
        0,
        0,
        bitmap.width,
        bitmap.height,
        matrix,
        true
    )

    // The source is recycled only when a new bitmap was actually created.
    if (rotated !== bitmap) {
        bitmap.recycle()
    }

    return rotated
}
