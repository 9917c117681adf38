/*
 * Shows a bubble popup at the right edge of the screen, level with the anchor's top, whose content
 * subclasses set up in onBindingCreated. show() inflates and measures the content and creates a
 * focusable PopupWindow. A posted step then positions the window, lays a transparent
 * click-to-close overlay over the anchor's root view, grows the popup from its corner and fades
 * the trigger button out. dismiss() plays the reverse and brings the trigger button back before it
 * closes the window. The isDismissingWithAnimation flag tells the window's dismiss listener
 * whether the button is already being restored.
 */
package com.tordatix.coin.ui.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.tordatix.utils.dp2px

/**
 * 右上角气泡 Popup
 * 提供通用布局、进入/退出动画、触发按钮渐显/渐隐效果
 *
 * @param activity Activity 实例
 * @param anchorView 锚点视图（用于定位和 rootView）
 * @param triggerButton 触发按钮（用于渐显/渐隐动画）
 * @param bindingInflater Binding 的 inflate 方法
 */
abstract class BaseRightTopPopup<T : ViewBinding>(
    val activity: Activity,
    val anchorView: View,
    val triggerButton: View,
    private val bindingInflater: (LayoutInflater) -> T
) {

    /**
     * Replaced by a fresh binding on every show() and set back to null when the exit animation
     * ends or on release(); dismiss() does nothing while it is null.
     */
    var popupBinding: T? = null
    private var popupWindow: PopupWindow? = null
    private var overlayView: View? = null
    /**
     * True from dismiss() until the exit animation ends; while it is set, the dismiss listener
     * leaves the trigger button to the fade-in animation instead of snapping it back.
     */
    private var isDismissingWithAnimation = false

    // ==================== 抽象方法 ====================

    /**
     * Binding 创建完成后的回调，子类在此配置 UI 和事件
     */
    abstract fun onBindingCreated(binding: T)

    // ==================== 公开 API ====================

    fun isShowing(): Boolean = popupWindow?.isShowing == true

    /**
     * Acts as a toggle: calling it while the popup is showing starts the animated dismiss instead
     * of opening another popup. The window is stored at the end right away, but it only starts
     * showing once the posted block runs.
     */
    fun show() {
        // 如果已经显示，先关闭
        if (popupWindow?.isShowing == true) {
            dismiss()
            return
        }

        // 创建 Binding 和容器
        val layoutInflater = LayoutInflater.from(activity)
        val binding = bindingInflater(layoutInflater)
        popupBinding = binding
        onBindingCreated(binding)

        // 测量内容尺寸
        val screenWidth = activity.resources.displayMetrics.widthPixels
        // Width is capped at the screen width minus dp2px(60) and height is unconstrained, so
        // measuredWidth is known before layout and drives both the x position and the pivot.
        val maxWidth = screenWidth - dp2px(60)
        binding.root.measure(
            View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        // 创建 PopupWindow
        val window = PopupWindow(
            binding.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        ).apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            isOutsideTouchable = false
            isFocusable = true

            // Runs for every close and always removes the overlay. It restores the trigger button
            // at once only when no animated dismiss is in progress, for example after an overlay
            // click, which closes the window directly with no exit animation.
            setOnDismissListener {
                // 移除遮罩
                overlayView?.let { overlay ->
                    (overlay.parent as? ViewGroup)?.removeView(overlay)
                }
                overlayView = null

                // 触发按钮渐显
                if (!isDismissingWithAnimation) {
                    ensureTriggerButtonVisible()
                }
                isDismissingWithAnimation = false
            }
        }

        // 延迟定位，确保 anchorView 位置已计算
        anchorView.post {
            // Posted so the anchor has been laid out and getLocationOnScreen returns its real
            // position; the popup's top is placed at the anchor's top edge.
            val anchorLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)

            // 计算位置（按钮右边对齐）
            val contentWidth = binding.root.measuredWidth
            // Right-aligns the popup with a dp2px(20) margin and never lets x drop below that
            // margin. With a 1080 px screen, 600 px content and a 60 px margin, x = 1080 - 600 -
            // 60 = 420; with 1050 px content the result of -30 is raised to 60.
            val popupX = (activity.resources.displayMetrics.widthPixels - contentWidth - dp2px(20)).coerceAtLeast(dp2px(20))
            val popupY = anchorLocation[1]

            // 设置动画初始状态（不透明度 0，缩放 0）
            binding.root.alpha = 0f
            binding.root.scaleX = 0f
            binding.root.scaleY = 0f
            // 设置 pivot 点，让动画从右上角开始（Popup 按钮右边对齐，所以从右上角展开）
            binding.root.pivotX = contentWidth.toFloat()
            binding.root.pivotY = 0f

            // 显示 PopupWindow
            window.showAtLocation(anchorView.rootView, Gravity.NO_GRAVITY, popupX, popupY)

            // 添加透明遮罩层，点击关闭 popup
            val rootView = anchorView.rootView as? ViewGroup
            // The overlay is added to the activity's own view tree, outside the popup window, so a
            // tap anywhere beside the popup lands on it and closes the window.
            rootView?.let { container ->
                overlayView = View(activity).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    setBackgroundColor(android.graphics.Color.TRANSPARENT)
                    setOnClickListener {
                        window.dismiss()
                    }
                }
                container.addView(overlayView)
            }

            // 执行进入动画（同时进行）
            val fadeOutAnimator = ObjectAnimator.ofFloat(triggerButton, "alpha", 1f, 0f)
            fadeOutAnimator.duration = 300
            fadeOutAnimator.interpolator = DecelerateInterpolator()
            fadeOutAnimator.start()

            // 同时执行容器动画（从 Popup 按钮的右边缘开始展开）
            val enterAnimator = AnimatorSet()
            enterAnimator.playTogether(
                ObjectAnimator.ofFloat(binding.root, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(binding.root, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(binding.root, "alpha", 0f, 1f)
            )
            enterAnimator.duration = 300
            enterAnimator.interpolator = DecelerateInterpolator()
            enterAnimator.start()
        }
        popupWindow = window
    }

    /**
     * 确保触发按钮可见（防止动画异常导致按钮消失）
     */
    protected fun ensureTriggerButtonVisible() {
        // Resets every property the animations touch to its resting value. It is called from each
        // early return and at the end of the animations, so the button cannot stay hidden or
        // shrunk.
        triggerButton.visibility = View.VISIBLE
        triggerButton.alpha = 1f
        triggerButton.scaleX = 1f
        triggerButton.scaleY = 1f
    }

    fun dismiss() {
        if (popupBinding != null && popupWindow?.isShowing == true) {
            isDismissingWithAnimation = true
            performDismissAnimation()
        }
    }

    /**
     * 执行关闭动画（容器缩小淡出 + 触发按钮渐显）
     */
    private fun performDismissAnimation() {
        // Each guard restores the trigger button before returning, because the entry animation may
        // have left it at alpha 0.
        val binding = popupBinding ?: run {
            ensureTriggerButtonVisible()
            return
        }
        val window = popupWindow ?: run {
            ensureTriggerButtonVisible()
            return
        }
        if (!window.isShowing) {
            ensureTriggerButtonVisible()
            return
        }

        // 获取容器宽度（用于动画）
        val contentWidth = binding.root.measuredWidth
        // 确保 pivot 点设置正确
        binding.root.pivotX = contentWidth.toFloat()
        binding.root.pivotY = 0f

        // 触发按钮渐显动画
        triggerButton.visibility = View.VISIBLE
        // Posted so the button's width and height are available for a centred pivot; the button
        // then starts at alpha 0 and scale 0 and grows back while the popup shrinks.
        triggerButton.post {
            triggerButton.alpha = 0f
            triggerButton.scaleX = 0f
            triggerButton.scaleY = 0f
            triggerButton.pivotX = triggerButton.width / 2f
            triggerButton.pivotY = triggerButton.height / 2f

            val fadeInAnimator = AnimatorSet()
            fadeInAnimator.playTogether(
                ObjectAnimator.ofFloat(triggerButton, "scaleX", 0f, 1f),
                ObjectAnimator.ofFloat(triggerButton, "scaleY", 0f, 1f),
                ObjectAnimator.ofFloat(triggerButton, "alpha", 0f, 1f)
            )
            fadeInAnimator.duration = 300
            fadeInAnimator.interpolator = DecelerateInterpolator()
            fadeInAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ensureTriggerButtonVisible()
                }
            })
            fadeInAnimator.start()
        }

        // 容器动画（从 Popup 按钮的右边缘收缩消失）
        val exitAnimator = AnimatorSet()
        exitAnimator.playTogether(
            ObjectAnimator.ofFloat(binding.root, "scaleX", 1f, 0f),
            ObjectAnimator.ofFloat(binding.root, "scaleY", 1f, 0f),
            ObjectAnimator.ofFloat(binding.root, "alpha", 1f, 0f)
        )
        exitAnimator.duration = 300
        exitAnimator.interpolator = DecelerateInterpolator()
        // Cleanup waits for the 300 ms shrink to finish, so the window stays open while the
        // animation plays; the binding and the flag are cleared last.
        exitAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // 确保触发按钮可见（防止动画异常）
                ensureTriggerButtonVisible()
                // 关闭 Popup（setOnDismissListener 会移除遮罩层）
                if (window.isShowing) {
                    window.dismiss()
                }
                // 清理 binding
                popupBinding = null
                isDismissingWithAnimation = false
            }
        })
        exitAnimator.start()
    }

    /**
     * Starts the animated dismiss, then removes the overlay and drops the window and binding
     * references at once, without waiting for the animation to end.
     */
    fun release() {
        dismiss()
        // 清理遮罩层（setOnDismissListener 可能不会立即执行，手动清理确保安全）
        overlayView?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
        }
        overlayView = null
        popupWindow = null
        popupBinding = null
    }

}
