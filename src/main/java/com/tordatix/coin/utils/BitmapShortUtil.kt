/*
 * Re-encodes a bitmap as JPEG on the IO dispatcher into a timestamp-named file under
 * RemoveBgUtil.path. It lowers the quality until the file is at most 512 KiB and returns the
 * file's absolute path.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapShortUtil {
    companion object {
        suspend fun compressImage(bitmap: Bitmap): String {
            return withContext(Dispatchers.IO) {
                val filePath =
                    File(RemoveBgUtil.getPath(), System.currentTimeMillis()
                        .toString() + ".png")
                if (filePath.parentFile != null && !filePath.parentFile!!
                        .exists()
                ) {
                    filePath.parentFile!!.mkdirs()
                }
                // 质量压缩到指定大小
                var quality = 85
                var outputStream: FileOutputStream
                // Each pass overwrites the whole file. The qualities tried are 85, 80 … 15, at
                // most 15 writes, because writing at 15 drops quality to 10 and ends the loop. The
                // path is returned even if the file is still over the limit.
                do {
                    outputStream = FileOutputStream(filePath)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
                    outputStream.close()
                    val size = filePath.length()
                    quality -= 5
                } while (size > 1024 * 512 && quality > 10)
                filePath.absolutePath
            }
        }

    }
}
