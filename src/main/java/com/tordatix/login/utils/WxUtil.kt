/*
 * Encodes a bitmap as PNG bytes in memory, optionally recycling the source once it is encoded.
 */
package com.tordatix.login.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

class WxUtil {
    companion object {
        fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
            val output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            // Recycling runs after compress, so the pixels are already written; callers must not
            // reuse bmp when needRecycle is true.
            if (needRecycle) {
                bmp.recycle()
            }
            val result = output.toByteArray()
            try {
                output.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }
    }
}
