/*
 * Registers ViewPager2 callbacks that turn swipe progress into view animations. bgRadio maps the
 * scroll from page 0 toward page 1 onto a background corner radius that it pushes to CenterFg.
 * cameraView, on every scroll frame, resizes vMain and rotates and scales ivCamera. Each mapping
 * animates only while position is 0. Any other position returns the resting values: 1x size, 0
 * degrees, scale 1 and radius 0. Each call registers a new callback on the pager.
 */
package com.tordatix.coin.utils

import android.view.View
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.tordatix.coin.ui.fg.CenterFg
import com.tordatix.utils.top.resources

class CenterViewAnimUtil {

    companion object {

        fun bgRadio(viewPager: ViewPager2, centerFg: CenterFg) {
            val callback = BgRadioPageChangeCallback(centerFg)
            viewPager.registerOnPageChangeCallback(callback)
        }

        /**
         * If the pager is null, nothing is registered and the views keep their current size and
         * rotation.
         */
        fun cameraView(pager: ViewPager2?, vMain: View, ivCamera: View) {
            pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // positionOffset is the fraction, from 0 to 1, of the way from page position
                    // to page position + 1. All three updates read the same frame.
                    updateCameraButtonSize(position, positionOffset, positionOffsetPixels, vMain)
                    updateCameraButtonRotation(position, positionOffset, positionOffsetPixels, ivCamera)
                    updateCameraScale(position, positionOffset, ivCamera)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                }
            })
        }

        private const val MAX_SCALE_RATIO = 2.5f  // 最大缩放比例
        private const val CAMERA_PAGE_SCALE = 0.9f  // 相机页面基础缩放值

        /**
         * Sets width/height, not scaleX/scaleY; with density 2, the base is 60px. Offset 0 gives
         * 2.5x = 150px, and offset 1 gives 60px. Each call reassigns layoutParams, so it relayouts
         * on every scroll frame. Views without FrameLayout params stay unchanged.
         */
        private fun updateCameraButtonSize(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
            view: View
        ) {
            // 基础尺寸，例如 30dp
            val baseSize = (30 * resources.displayMetrics.density).toInt()

            // 计算缩放比例，从2.5到1，根据滑动的偏移量自动调整
            val scaleFactor = if (position == 0) 1 + (1.5f * (1f - positionOffset)) else 1f

            // 根据缩放比例调整view的大小，不修改scaleX和scaleY
            val scaledSize = (baseSize * scaleFactor).toInt()

            // 获取View的LayoutParams，仅处理FrameLayout的LayoutParams
            val layoutParams = view.layoutParams
            if (layoutParams is FrameLayout.LayoutParams) {
                layoutParams.width = scaledSize
                layoutParams.height = scaledSize
                view.layoutParams = layoutParams
            }
        }


        private fun updateCameraButtonRotation(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int,
            view: View
        ) {
            // At offset 0 on page 0 the angle is 180 degrees, at offset 0.5 it is 90, and once
            // page 1 is reached (position 1) it is 0.
            val rotation = if (position == 0) {
                // 根据 positionOffset 计算旋转角度，从 0 度到 180 度
                MAX_ROTATION_DEGREES * (1f - positionOffset)  // 当 positionOffset 从 1 到 0 时，角度从 0 到 180
            } else {
                0f  // 其他页面不旋转
            }
            view.rotation = rotation
        }


        private fun updateCameraScale(position: Int, positionOffset: Float, ivCamera: View) {
            // On page 0, offset 0 gives scale 0.9, offset 0.5 gives 0.95, and it approaches 1.0 as
            // the swipe to page 1 finishes.
            val scale = if (position == 0) {
                // 当前页是0时，随 positionOffset 从 0 到 1，缩放从 0.9 渐变到 1.0
                1f - (1 - CAMERA_PAGE_SCALE) * (1f - positionOffset)
            } else {
                // 其他页时，保持缩放为1.0
                1.0f
            }
            ivCamera.scaleX = scale
            ivCamera.scaleY = scale
        }

        private fun handleCornerRadius(position: Int, positionOffset: Float, fg: CenterFg) {
            // The radius holds at 100 until offset 0.7, then falls linearly to 0. At offset 0.85
            // it is 100 * 0.15 / 0.3 = 50.
            val cornerRadius = when (position) {
                0 -> {
                    // 当移动到70%位置后，开始渐变到0
                    if (positionOffset >= 0.7f) {
                        MAX_CORNER_RADIUS * (1 - positionOffset) / 0.3f
                    } else {
                        MAX_CORNER_RADIUS
                    }
                }
                else -> 0f
            }

            // coerceIn keeps floating-point results of the division inside 0..100 before they
            // reach the fragment.
            fg.updateCornerRadius(cornerRadius.coerceIn(0f, MAX_CORNER_RADIUS))
        }

        private const val MAX_ROTATION_DEGREES = 180f
        private const val MAX_CORNER_RADIUS = 100f


    }

    /**
     * This is a nested class, so it can call the companion's private handleCornerRadius. It holds
     * the CenterFg reference for as long as the callback stays registered.
     */
    private class BgRadioPageChangeCallback(private val centerFg: CenterFg) : ViewPager2.OnPageChangeCallback() {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // 更新背景圆角
            handleCornerRadius(position, positionOffset, centerFg)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
        }
    }


}
