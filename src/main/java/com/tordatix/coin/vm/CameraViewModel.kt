/*
 * Turns a camera shot or an album bitmap into the temporary bitmap held by PreviewBitmapCache,
 * then reports back through callbacks on the main thread. For a camera shot, its clip path is
 * registered and the frame goes through BitmapOptimizeUtil on the Default dispatcher with rotation
 * 0. An album bitmap is cached as given, and the clip path is cleared. PreviewBitmapCache is
 * shared state, and the clip path is always set synchronously, before the background coroutine
 * stores the bitmap.
 */
package com.tordatix.coin.vm

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.bean.CaptureShot
import com.tordatix.coin.utils.BitmapOptimizeUtil
import com.tordatix.coin.utils.PreviewBitmapCache
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CameraViewModel : BaseViewModel() {

    /** Outcome of the last processed picture, for the camera page to open the preview or log. */
    sealed class ProcessResult {
        object Success : ProcessResult()
        class Error(val message: String) : ProcessResult()
    }

    val processingResult = MutableLiveData<ProcessResult>()

    /**
     * 处理拍照按钮点击（预览视野裁剪）
     */
    fun onShot(
        shot: CaptureShot,
        previewWidth: Int,
        previewHeight: Int,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // 注册本次拍照的预览视野裁剪路径
        shot.clipPath?.let { PreviewBitmapCache.setClipPath(it) }

        // 旋转角度设为0
        processCameraImage(
            shot.still, 0, previewWidth, previewHeight,
            BitmapOptimizeUtil.QualityLevel.BALANCED, onSuccess, onError
        )
    }

    /**
     * 处理相册选择的图片
     */
    fun processAlbum(
        bitmap: Bitmap,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        // 相册选择的图片不经过预览视野裁剪，清空上一次遗留的裁剪路径
        PreviewBitmapCache.setClipPath(null)
        // Runs in viewModelScope, so if the ViewModel is cleared first, neither callback fires.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                PreviewBitmapCache.tempBitmap = bitmap
                // Callbacks run as child coroutines on Main, so UI code can run inside them.
                launch(Dispatchers.Main) {
                    KLog.i("图片处理成功完成")
                    processingResult.value = ProcessResult.Success
                    onSuccess()
                }
            } catch (e: Exception) {
                val error = "图片处理失败: ${e.message}"
                KLog.e(error)
                launch(Dispatchers.Main) {
                    processingResult.value = ProcessResult.Error(error)
                    onError(error)
                }
            }
        }
    }

    /**
     * 处理相机图片
     */
    fun processCameraImage(
        bitmap: Bitmap,
        rotationDegrees: Int,
        previewWidth: Int,
        previewHeight: Int,
        qualityLevel: BitmapOptimizeUtil.QualityLevel = BitmapOptimizeUtil.QualityLevel.BALANCED,
        onSuccess: () -> Unit = {},
        onError: (String) -> Unit = {}
    ) {
        KLog.i("开始处理相机图片 - 原始尺寸: ${bitmap.width}x${bitmap.height}")

        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Rotation, preview size and quality level are passed through unchanged. An
                // exception from here or from caching is caught below and goes only to onError.
                val processedBitmap = BitmapOptimizeUtil.processImageOptimized(
                    bitmap,
                    rotationDegrees,
                    previewWidth,
                    previewHeight,
                    qualityLevel
                )

                PreviewBitmapCache.tempBitmap = processedBitmap

                launch(Dispatchers.Main) {
                    KLog.i("图片处理成功完成")
                    processingResult.value = ProcessResult.Success
                    onSuccess()
                }
            } catch (e: Exception) {
                val error = "图片处理失败: ${e.message}"
                KLog.e(error)
                launch(Dispatchers.Main) {
                    processingResult.value = ProcessResult.Error(error)
                    onError(error)
                }
            }
        }
    }
}
