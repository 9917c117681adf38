/*
 * Copies an image file on disk into the device's shared Pictures collection under an album folder,
 * reporting success as a Boolean instead of throwing. saveImageToGallery runs on the IO
 * dispatcher, checks and decodes the file, names the copy with a millisecond timestamp and hands
 * the bitmap to saveBitmapToGallery. That method picks the MediaStore path on Android 10 and above
 * or a direct file write on older releases. Both paths re-encode as PNG and catch their own
 * failures, and the bitmap is recycled once either returns.
 */
package com.tordatix.coin.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.annotation.RequiresApi

import com.tordatix.log.KLog

import java.io.File
import java.io.FileOutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 相册保存工具类
 * 将贴纸保存到系统相册
 */
object GalleryUtils {
    
    private const val TAG = "GalleryUtils"
    /**
     * Folder name below Pictures used by both save paths, so images from either API level land in
     * the same album.
     */
    private const val ALBUM_NAME = "识单词"
    
    /**
     * 保存图片到相册
     * @param context Context
     * @param imagePath 图片文件路径
     * @return 是否保存成功
     */
    suspend fun saveImageToGallery(context: Context, imagePath: String): Boolean = withContext(Dispatchers.IO) {
        try {
            val file = File(imagePath)
            if (!file.exists()) {
                KLog.e("GalleryUtils: 图片文件不存在 - $imagePath")
                return@withContext false
            }
            
            // 读取图片
            val bitmap = BitmapFactory.decodeFile(imagePath)
            // decodeFile returns null instead of throwing when the data cannot be decoded, so this
            // check covers corrupt or non-image files.
            if (bitmap == null) {
                KLog.e("GalleryUtils: 无法解码图片 - $imagePath")
                return@withContext false
            }
            
            // 生成文件名
            val displayName = "sticker_${System.currentTimeMillis()}.png"
            
            // 保存到相册
            val result = saveBitmapToGallery(context, bitmap, displayName)
            
            // Both save paths finish compressing before they return, so the pixels are no longer
            // needed at this point.
            bitmap.recycle()
            result
        } catch (e: Exception) {
            KLog.e("GalleryUtils: 保存图片失败 - ${e.message}")
            e.printStackTrace()
            false
        }
    }
    
    /**
     * 保存Bitmap到相册
     */
    private fun saveBitmapToGallery(context: Context, bitmap: Bitmap, displayName: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 使用 MediaStore
            saveToMediaStore(context, bitmap, displayName)
        } else {
            // Android 9 及以下使用直接文件写入
            saveToExternalStorage(context, bitmap, displayName)
        }
    }
    
    /**
     * Android 9及以下：直接写入外部存储
     */
    private fun saveToExternalStorage(context: Context, bitmap: Bitmap, displayName: String): Boolean {
        return try {
            val picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val albumDir = File(picturesDir, ALBUM_NAME)
            
            if (!albumDir.exists()) {
                albumDir.mkdirs()
            }
            
            val imageFile = File(albumDir, displayName)
            // Quality 100 has no effect for PNG, which is lossless.
            FileOutputStream(imageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            
            // 登记到媒体库
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DATA, imageFile.absolutePath)
                put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            }
            // On these versions the file is already written; this insert only registers it with
            // the media library, and its result is not checked, so a failed registration still
            // returns true.
            context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            
            KLog.i("GalleryUtils: 图片保存成功 - ${imageFile.absolutePath}")
            true
        } catch (e: Exception) {
            KLog.e("GalleryUtils: 外部存储保存失败 - ${e.message}")
            e.printStackTrace()
            false
        }
    }
    
    /**
     * Android 10+：使用 MediaStore API
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveToMediaStore(context: Context, bitmap: Bitmap, displayName: String): Boolean {
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, displayName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/$ALBUM_NAME")
            // IS_PENDING keeps the new entry hidden from other apps while its bytes are written;
            // it is cleared below once compress has run.
            put(MediaStore.Images.Media.IS_PENDING, 1)
        }
        
        val resolver = context.contentResolver
        val uri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        
        return if (uri != null) {
            try {
                resolver.openOutputStream(uri)?.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                }
                
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                // Clearing the values first means only IS_PENDING is updated, leaving the name and
                // path as inserted.
                resolver.update(uri, contentValues, null, null)
                
                KLog.i("GalleryUtils: 图片保存成功 - $uri")
                true
            } catch (e: Exception) {
                KLog.e("GalleryUtils: MediaStore 保存失败 - ${e.message}")
                // Removes the pending row so a failed write leaves no empty entry behind in the
                // collection.
                resolver.delete(uri, null, null)
                false
            }
        } else {
            KLog.e("GalleryUtils: 无法创建 MediaStore URI")
            false
        }
    }
}
