/*
 * Shows a live camera preview and turns either a captured photo or an album image into a bitmap
 * for CameraViewModel, which reports back through processingResult. The Fotoapparat instance is
 * built only after the camera permission callback runs. Until then, stop, start and takePicture
 * all do nothing because of the null-safe calls. A Success result opens PreviewCameraAct. Both
 * that path and the cancel button post CameraCancelEvent, which the host pager observes to return
 * to its center page.
 */
package com.tordatix.coin.ui.fg

import android.graphics.BitmapFactory
import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.utils.BasicUtil
import com.tordatix.coin.R
import com.tordatix.coin.databinding.FgCameraBinding
import com.tordatix.coin.event.CameraCancelEvent
import com.tordatix.coin.ui.act.PreviewCameraAct
import com.tordatix.coin.utils.CameraPermissionUtil
import com.tordatix.coin.vm.CameraViewModel
import com.tordatix.coin.vm.ShareVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog
import com.tordatix.mvvm.launcher.PictureSelector
import com.tordatix.mvvm.launcher.bean.PictureRequest
import com.tordatix.utils.startAct
import io.fotoapparat.Fotoapparat
import io.fotoapparat.parameter.ScaleType

/**
 * 显示相机视图
 */
class CameraFg : BaseMVVMFragment<FgCameraBinding, CameraViewModel>() {

    // 相机权限通过后创建 Fotoapparat
    private var fotoapparat: Fotoapparat? = null

    override fun getContentViewId(): Int = R.layout.fg_camera

    /**
     * Releases the camera while the fragment is paused; before startCamera has run this does
     * nothing.
     */
    override fun onPause() {
        super.onPause()
        fotoapparat?.stop()
    }

    /**
     * Restarts the preview on each resume once the instance exists.
     */
    override fun onResume() {
        super.onResume()
        fotoapparat?.start()
    }

    override fun onViewCreated() {
        // The camera is built only inside this callback, so fotoapparat stays null until
        // permission handling calls it.
        CameraPermissionUtil.requestCameraPermission(requireActivity()) {
            startCamera()
        }

        ViewBindingAdapter.setOnClickAnim(binding.btnCancel) {
            BasicUtil.postEvent(CameraCancelEvent())
        }
        /**
         * 从相册选择图片
         */
        ViewBindingAdapter.setOnClickAnim(binding.btnAlbum) {
            // Album picking is skipped entirely whenever BasicUtil.isPure() returns false.
            if (!BasicUtil.isPure()){
                return@setOnClickAnim
            }
            val mPictureSelector = PictureSelector()
            // A null shouldCrop value is treated as false.
            val req = PictureRequest(
                1,
                ShareVM.shouldCrop.value ?: false,
                0,
                false,
                true,
                true,
                true,
                true,
                false
            )
            mPictureSelector.select(requireActivity(), req) {
                KLog.i("从相册选择了 ${it.size} 张图片")
                if (it.isNotEmpty()) {
                    // The crop flag is read again when the result arrives, to choose between the
                    // cropped output (cutPath) and the original file (realPath).
                    val isCrop = ShareVM.shouldCrop.value == true
                    val responder = it[0]

                    val path = if (isCrop) responder.cutPath else responder.realPath
                    KLog.i("当前选中的照片")
                    val options = BitmapFactory.Options()
                    // Bounds-only decoding fills outWidth and outHeight without allocating pixels;
                    // it serves only the size log.
                    options.inJustDecodeBounds = true
                    BitmapFactory.decodeFile(path, options)
                    KLog.i("图片尺寸: ${options.outWidth}x${options.outHeight}")

                    val bitmap = BitmapFactory.decodeFile(path)
                    KLog.i("bitmap 信息: $bitmap")
                    KLog.i("bitmap 是否为null: ${bitmap == null}")

                    // decodeFile yields null for a file it cannot decode, and in that case
                    // processAlbum is not called.
                    bitmap?.let { viewModel.processAlbum(it) }
                }
            }
        }

        // 监听图片处理结果
        viewModel.processingResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is CameraViewModel.ProcessResult.Success -> {
                    // The activity opens with no transition. The cancel event is posted without
                    // animation and with a delay of 500, so the pager returns to center behind the
                    // new screen.
                    startAct(PreviewCameraAct::class.java)
                    requireActivity().overridePendingTransition(0, 0)
                    BasicUtil.postEvent(CameraCancelEvent(isAnim = false), 500)
                }
                is CameraViewModel.ProcessResult.Error -> {
                    KLog.e("图片处理失败: ${result.message}")
                    // 可以在这里显示Toast或错误提示
                }
            }
        }

    }

    /**
     * build() only configures the CenterCrop preview into previewView; the preview runs after a
     * start() call, which onResume makes.
     */
    private fun startCamera() {
        // 初始化 Fotoapparat
        fotoapparat = Fotoapparat.with(requireContext())
            .into(binding.previewView)
            .previewScaleType(ScaleType.CenterCrop) // 设置为 CenterCrop 以填充视图
            .build()
    }

    /**
     * 执行拍照
     */
    fun takePicture() {
        // The photo arrives asynchronously. The chain stops if the camera was never built, and the
        // callback's photo may itself be null.
        fotoapparat?.takePicture()?.toBitmap()?.whenAvailable { photo ->
            // 获取预览视图的尺寸
            val screenWidth = binding.previewView.width
            // The preview size and rotationDegrees are passed with the raw bitmap, which is not
            // yet rotated, so processCameraImage can relate it to the visible preview.
            val screenHeight = binding.previewView.height
            
            photo?.bitmap?.let { bitmap ->
                val rotation = photo.rotationDegrees

                KLog.i("原始 Bitmap: ${bitmap.width}x${bitmap.height}, 旋转角度: ${rotation}, 预览: ${screenWidth}x${screenHeight}")

                // 使用 ViewModel 处理图片
                viewModel.processCameraImage(bitmap, rotation, screenWidth, screenHeight)
            }
        }
    }

    override fun createViewModel(): CameraViewModel {
        return CameraViewModel()
    }

    override fun doDataBind() {
    }

}
