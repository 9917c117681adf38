/*
 * Previews a captured photo: it saves the cached camera bitmap as a JPEG, hands that file to
 * background removal, and shows the cut-out with loading, split and particle animations. The save
 * runs on IO and reports back on the main thread; removal then starts the AI decode and loads the
 * cut-out into imgCap. Once the image is loaded, it builds two white-outlined bitmaps on IO and
 * stores them in PreviewBitmapCache. A load listener on imgCap ends the loading state. The camera
 * button opens CapImageAct with a shared-element transition and closes this screen.
 */
package com.tordatix.coin.ui.act

import android.content.Intent
import android.graphics.Bitmap
import android.view.animation.OvershootInterpolator
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActPreviewCameraBinding
import com.tordatix.coin.utils.AiDecodeCache
import com.tordatix.coin.utils.BitmapStrokeUtil
import com.tordatix.coin.utils.DeepSeekUtil
import com.tordatix.coin.utils.PreviewAnimUtil
import com.tordatix.coin.utils.PreviewBitmapCache
import com.tordatix.coin.utils.RemoveBgUtil
import com.tordatix.databinding.view.ViewBindingAdapter.gone
import com.tordatix.databinding.view.ViewBindingAdapter.goneAlphaAnimation
import com.tordatix.databinding.view.ViewBindingAdapter.setOnClickAnim
import com.tordatix.databinding.view.ViewBindingAdapter.visible
import com.tordatix.log.KLog
import com.tordatix.utils.VibratorUtil
import com.tordatix.utils.runUIThread
import com.tordatix.viewmodel.DefaultVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

class PreviewCameraAct : BaseMVVMActivity<ActPreviewCameraBinding, DefaultVM>() {

    override fun getContentViewId(): Int {
        return R.layout.act_preview_camera
    }

    override fun doDataBind() {
    }

    override fun onCreate() {
        PreviewAnimUtil.startSplitParticleEffect(binding)

        // 显示loading动画并启动旋转
        binding.loadingView.startLoading()

        // 开始执行抠图及缓存保存
        savePreviewBitmap {
            // Gets the saved JPEG path; on failure the loading spinner stops and the screen closes
            // with no preview.
            RemoveBgUtil.removeBg(it, {
                KLog.i("抠图失败")
                binding.loadingView.stopLoading()
                finish()
            }, { imgUrl ->
                KLog.i("抠图成功:$imgUrl")
                // The AI decode starts in parallel with the image load, so the two can finish in
                // either order.
                decodeWithAi(imgUrl)
                // Registered before loadLocalImageSimple below, so the listener is in place when
                // that load completes.
                binding.imgCap.setOnImageLoadedListener {
                    KLog.i("图片加载完成")
                    // 成功后启动弹性动画
                    VibratorUtil.vibrate(20)

                    binding.imgCap.animate()
                        .scaleX(1.1f)  // 放大到110%
                        .scaleY(1.1f)
                        .setDuration(800)  // 800毫秒
                        .setInterpolator(OvershootInterpolator(10f))  // 大回弹效果
                        .start()

                    nextUIStatus()
                }
                binding.imgCap.loadLocalImageSimple(imgUrl,lifecycleScope) {
                    // The loaded bitmap is passed on, and addImageStroke moves the outlining work
                    // onto IO.
                    binding.imgCap.post{ addImageStroke(it) }
                }
            })
        }


        binding.ivCancel.setOnClickAnim{
            VibratorUtil.vibrate(20)
            // The exit animation is responsible for finishing the activity.
            PreviewAnimUtil.startExitAnimationAndFinish(this, binding)
        }

        binding.ivCamera.setOnClickAnim{
            VibratorUtil.vibrate(20)
            binding.splitEffectView.gone(true)
            binding.ivCamera.goneAlphaAnimation(200)
            binding.ivCancel.goneAlphaAnimation(200)
            // The 200 ms delay matches the 200 ms fades just above, so the transition starts only
            // after both buttons have faded out.
            runUIThread(200) { startCapImageActivityWithAnimation() }
        }
    }

    private fun decodeWithAi(imgUrl: String) {
        // Cleared before each request, so a result from an earlier image cannot remain in
        // AiDecodeCache if this decode fails.
        AiDecodeCache.bean = null
        DeepSeekUtil.aiDecode(
            path = imgUrl,
            failed = {
                KLog.i("失败")
                PreviewAnimUtil.startEntranceAnimations(binding)
            }, success = {
                KLog.i("解析成功:$it")
                AiDecodeCache.bean = it
                PreviewAnimUtil.startEntranceAnimations(binding)
            })
    }

    /**
     * 所有工作都完成
     */
    private fun nextUIStatus() {
        // Runs only from the imgCap load listener, so the cut-out is ready before the loader is
        // removed and imgCap is shown.
        binding.loadingView.stopLoading()//停止loadingview动画并移除view
        binding.container.removeView(binding.loadingView)
        binding.imgCap.visible(true)
        PreviewAnimUtil.startSplit(binding, null, { binding.fullScreenFlash.flash() })
    }

    private fun startCapImageActivityWithAnimation() {
        // 创建共享元素转场动画（需要为共享元素设置 transitionName）
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            Pair(binding.imgCap, "transition_img_cap")
        )
        // imgCap is passed under the name transition_img_cap, so the started screen needs a view
        // with the same transitionName to animate into.
        startActivity(Intent(this, CapImageAct::class.java), options.toBundle())
        // Finishing right after the start keeps this preview off the back stack.
        finish()
    }

    /**
     * The empty body without a super call means the back button does nothing here; the cancel
     * button is the way out.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        // Released before super.onDestroy, while the binding is still usable.
        binding.splitEffectView.release()
        super.onDestroy()
    }

    fun addImageStroke(bmp: Bitmap) {
        lifecycleScope.launch(Dispatchers.IO) {
            addImageStrokeInBackground(bmp)
        }
    }

    private fun savePreviewBitmap(function: (path: String) -> Unit) {
        KLog.i("预览图保存到本地 start")
        // If no bitmap is cached, nothing is saved and the callback never runs.
        val bitmap = PreviewBitmapCache.tempBitmap ?: return

        lifecycleScope.launch(Dispatchers.IO) {
            savePreviewBitmapInBackground(bitmap, function)
        }
    }

    /**
     * Writes the photo as a JPEG into the cache, then hands its path to function on the main thread.
     */
    private suspend fun savePreviewBitmapInBackground(bitmap: Bitmap, function: (path: String) -> Unit) {
        // A millisecond timestamp gives each save its own file name, and mkdirs creates the
        // preview folder on first use.
        val file = File(cacheDir, "preview/${System.currentTimeMillis()}.jpg")
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        KLog.i("预览图保存到本地 end: ${file.absolutePath}")
        // The callback is switched to Main because the removal callbacks it leads to change views.
        withContext(Dispatchers.Main) { function(file.absolutePath) }
    }

    /**
     * Outlines the cut-out in white twice: trimmed to the subject (the card's sticker) and at the
     * photo's own size (aligned with it), both kept in PreviewBitmapCache.
     */
    private fun addImageStrokeInBackground(bmp: Bitmap) {
        val trimmed = RemoveBgUtil.cropToOpaque(bmp)
        val stroke = BitmapStrokeUtil.addWhiteStrokeFast(trimmed)
        // The trimmed copy is recycled only when it is a separate bitmap, because bmp is still
        // needed for the same-size outline below.
        if (trimmed !== bmp) trimmed.recycle()
        // The stroke width is based on the shorter side; for a 1080×1920 cut-out, 1080f is passed
        // in and the result is truncated to an Int.
        val width = BitmapStrokeUtil.widthForShorterSide(minOf(bmp.width, bmp.height).toFloat()).toInt()
        val aligned = BitmapStrokeUtil.addWhiteStrokeSameSize(bmp, width)
        // The cache is cleared before the new pair is stored, so both stroke bitmaps are replaced
        // together.
        PreviewBitmapCache.clearStrokeBitmap()
        PreviewBitmapCache.strokeBitmap = stroke
        PreviewBitmapCache.alignedStrokeBitmap = aligned
    }

    override fun createViewModel(): DefaultVM {
        return DefaultVM()
    }
}
