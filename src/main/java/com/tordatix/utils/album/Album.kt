/*
 * Saves a bitmap as a PNG into the shared Pictures collection through MediaStore, under
 * Pictures/<relativePath> when a relative path is given; actionComplete gets whether it was written.
 */
package com.tordatix.utils.album

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.tordatix.utils.Utils
import java.io.File

object Album {

    /**
     * @param recycle when true the bitmap is recycled after it is written.
     */
    fun bitmapSaveToAlbum(
        bitmap: Bitmap,
        relativePath: String?,
        fileName: String,
        recycle: Boolean,
        actionComplete: ((Boolean) -> Unit)? = null
    ) {
        val dir = Environment.DIRECTORY_PICTURES + (relativePath?.let { File.separator + it } ?: "")
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, dir)
            } else {
                @Suppress("DEPRECATION")
                val folder = File(Environment.getExternalStorageDirectory(), dir).apply { mkdirs() }
                @Suppress("DEPRECATION")
                put(MediaStore.Images.Media.DATA, File(folder, fileName).absolutePath)
            }
        }
        val ok = runCatching {
            val resolver = Utils.app.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: return@runCatching false
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: false
        }.getOrDefault(false)
        if (recycle) bitmap.recycle()
        actionComplete?.invoke(ok)
    }
}
