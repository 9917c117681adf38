/*
 * Stand-in for Fotoapparat (io.fotoapparat): a camera without a camera device. It shows no preview
 * (the view given to into stays as it is); takePicture decodes the photo the run supplies: the
 * file named by the system property "fotoapparat.photo", else <app files dir>/fotoapparat/photo.jpg.
 * With no such file (or one that does not decode) the result is null.
 */
package io.fotoapparat

import android.content.Context
import android.view.View
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.PhotoResult
import java.io.File

class Fotoapparat private constructor(private val context: Context) {
    /** No device to open or release. */
    fun start() {}

    fun stop() {}

    fun takePicture(): PhotoResult {
        val path = System.getProperty(PHOTO_PROPERTY)
            ?: File(context.filesDir, "fotoapparat/photo.jpg").path
        return PhotoResult(File(path))
    }

    class Builder internal constructor(private val context: Context) {
        /** No preview is drawn, so the view and the scale type are not kept. */
        fun into(view: View): Builder = this

        fun previewScaleType(scaleType: ScaleType): Builder = this

        fun build(): Fotoapparat = Fotoapparat(context.applicationContext)
    }

    companion object {
        const val PHOTO_PROPERTY = "fotoapparat.photo"

        @JvmStatic
        fun with(context: Context): Builder = Builder(context)
    }
}
