/*
 * Drives the button animations and split effect on the camera preview screen, all through one
 * ActPreviewCameraBinding. startEntranceAnimations springs the capture and cancel buttons into
 * place, while startExitAnimationAndFinish plays a scale-out and finishes the activity when the
 * capture button's animation ends. startSplitParticleEffect and startSplit both act on
 * splitEffectImageView, the first hiding the buttons and loading PreviewBitmapCache.tempBitmap,
 * the second starting the shatter.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator

import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible

import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActPreviewCameraBinding
import com.tordatix.coin.ui.act.PreviewCameraAct
import com.tordatix.coin.ui.view.shatter
import com.tordatix.utils.dp2px

class PreviewAnimUtil {

    companion object {
        /**
         * 启动按钮入场动画：弹簧缩放 + 上升 + 渐显，错开时机。
         */
        fun startEntranceAnimations(binding: ActPreviewCameraBinding) {
            // Tension 1.8 makes each button overshoot past full scale before settling at 1.
            val interpolator = OvershootInterpolator(1.8f)

            binding.ivCamera.apply {
                isVisible = true
                alpha = 0f
                scaleX = 0.4f; scaleY = 0.4f
                // Each button starts 48dp below its place, at 40% size and fully transparent, then
                // all properties animate back to rest together.
                translationY = dp2px(48f)
                animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f)
                    .setStartDelay(80).setDuration(360)
                    .setInterpolator(interpolator).start()
            }
            binding.ivCancel.apply {
                isVisible = true
                alpha = 0f
                scaleX = 0.4f; scaleY = 0.4f
                translationY = dp2px(48f)
                // The cancel button starts 80ms after the capture button, which gives the
                // staggered entrance.
                animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0f)
                    .setStartDelay(160).setDuration(360)
                    .setInterpolator(interpolator).start()
            }
        }

        /**
         * 回退动画：按钮 scale_out 完成后再 finishAfterTransition。
         */
        fun startExitAnimationAndFinish(
            context: PreviewCameraAct,
            binding: ActPreviewCameraBinding,
        ) {
            val exit = AnimationUtils.loadAnimation(context, R.anim.scale_out)
            exit.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                // Only this listener, attached to the capture button's animation, finishes the
                // activity; the cancel button's exit2 has none.
                override fun onAnimationEnd(animation: Animation?) {
                    binding.ivCancel.visibility = View.INVISIBLE
                    binding.ivCamera.visibility = View.INVISIBLE
                    ActivityCompat.finishAfterTransition(context)
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })
            // If the capture button is not visible its animation never starts, so onAnimationEnd
            // never runs and the activity is not finished here.
            if (binding.ivCamera.isVisible) {
                binding.ivCamera.startAnimation(exit)
            }
            if (binding.ivCancel.isVisible) {
                val exit2 = AnimationUtils.loadAnimation(context, R.anim.scale_out)
                // A separate Animation instance, so the 50ms offset applies to the cancel button
                // only.
                exit2.startOffset = 50
                binding.ivCancel.startAnimation(exit2)
            }
        }

        /**
         * 触发分解效果；主体图为空或已回收时传入 null。
         */
        fun startSplit(
            binding: ActPreviewCameraBinding,
            subject: Bitmap?,
            onShatter: () -> Unit,
            onDustComplete: (() -> Unit)? = null,
        ) {
            // Recycled bitmaps are passed on as null, so shatter never receives one that cannot be
            // drawn.
            val safeSubject = subject?.takeIf { !it.isRecycled }
            binding.splitEffectView.shatter(
                subject = safeSubject,
                onShatter = onShatter,
                onDustComplete = onDustComplete?.let { cb -> { cb() } },
            )
        }

        /**
         * 1. 隐藏两个按钮
         * 2. 把缓存的主体图贴到分解效果层
         */
        fun startSplitParticleEffect(binding: ActPreviewCameraBinding) {
            binding.ivCancel.visibility = View.INVISIBLE
            binding.ivCamera.visibility = View.INVISIBLE
            PreviewBitmapCache.tempBitmap?.let { binding.splitEffectView.setImage(it) }
        }
    }
}
