package com.tordatix.coin.utils

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.ContextCompat
import com.tordatix.utils.Utils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageCompressUtil {

    /** Compresses an image above 1MB to a JPEG copy off the main thread; returns the path to use. */
    suspend fun compressImage(path: String): String = withContext(Dispatchers.IO) { compressImageBlock(path) }

    /** From Android 10 on the app reads its own files without a permission; before, it needs READ_EXTERNAL_STORAGE. */
    fun checkStoragePermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
            ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
            PackageManager.PERMISSION_GRANTED

    fun getImageUri(filePath: String): Uri? = File(filePath).takeIf { it.isFile }?.let { Uri.fromFile(it) }
}
