/*
 * Shows a bottom-sheet dialog that asks the user to rate, with five star images and Rate and Maybe
 * Later buttons. show builds and styles the dialog. Its setAction block resets the stars and the
 * Rate button through the two private helpers before it wires the clicks. The caller's action is
 * handed to a GoodUtil that is registered after Rate is tapped, and it runs only through that
 * object.
 */
package com.tordatix.coin.ui.dialog

import android.view.animation.OvershootInterpolator

import androidx.fragment.app.FragmentActivity

import com.tordatix.base.utils.GoodUtil
import com.tordatix.coin.R
import com.tordatix.coin.databinding.DialogRatingUnlockBinding
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.dialog.bottomDialog

class RatingUnlockDialog {
    /**
     * Kept across show calls on the same instance, and set to 5 each time the dialog binds its
     * views.
     */
    private var selectedRating = 0

    fun show(context: FragmentActivity, action: (() -> Unit)? = null) {
        bottomDialog<DialogRatingUnlockBinding> {
            setLayout(R.layout.dialog_rating_unlock)
            setWidthScale(0.9f)
            setRadius(24f)
            setDimAmount(0.6f)
            setCancelable(true)

            setAction { binding, dialog ->
                // 设置默认选中5星
                selectedRating = 5
                // Passing selectedRating lights all five stars, so every star starts with the on
                // drawable and no animation.
                updateStars(binding, selectedRating)
                // The Rate button starts dimmed at 0.6 alpha and normal scale.
                updateRateButton(binding, false)

                // Rate按钮点击事件
                ViewBindingAdapter.setOnClickAnim(binding.tvRate) {
                    // The dialog closes first, and the action is not invoked here: it is passed to
                    // GoodUtil as a callback.
                    dialog?.dismiss()
                    val goodUtil = GoodUtil {
                        action?.invoke()
                    }
                    // GoodUtil is attached as an observer of the host activity's lifecycle, so it
                    // is tied to that lifecycle instead of to the dismissed dialog.
                    context.lifecycle.addObserver(goodUtil)
                }

                // Maybe Later按钮点击事件 - 直接关闭弹窗
                ViewBindingAdapter.setOnClickAnim(binding.tvCancel) {
                    dialog?.dismiss()
                }
            }
        }.show(context)
    }

    /**
     * When enabled, the button gets full opacity and grows to 105% over 200 ms. When disabled, it
     * drops to 0.6 opacity and its scale snaps back to 1 with no animation, which also undoes an
     * earlier grow.
     */
    private fun updateRateButton(binding: DialogRatingUnlockBinding, enabled: Boolean) {
        if (enabled) {
            binding.tvRate.alpha = 1.0f
            binding.tvRate.animate()
                .scaleX(1.05f)
                .scaleY(1.05f)
                .setDuration(200)
                .start()
        } else {
            binding.tvRate.alpha = 0.6f
            binding.tvRate.scaleX = 1f
            binding.tvRate.scaleY = 1f
        }
    }

    /**
     * Lights the first rating stars and dims the rest. For example, rating 3 lights indices 0, 1
     * and 2 and dims 3 and 4. A rating of 0 or below dims every star, and 5 or more lights every
     * star.
     */
    private fun updateStars(binding: DialogRatingUnlockBinding, rating: Int, animate: Boolean = false) {
        val stars = listOf(
            binding.starImage1,
            binding.starImage2,
            binding.starImage3,
            binding.starImage4,
            binding.starImage5
        )

        stars.forEachIndexed { index, imageView ->
            val isSelected = index < rating
            imageView.setImageResource(
                if (isSelected) android.R.drawable.btn_star_big_on
                else android.R.drawable.btn_star_big_off
            )

            // 添加动画效果
            if (animate && isSelected) {
                // When animate is true, only lit stars pulse: they grow to 130% over 150 ms with
                // overshoot, then the end action starts a second 150 ms step back to 100%.
                imageView.animate()
                    .scaleX(1.3f)
                    .scaleY(1.3f)
                    .setDuration(150)
                    .setInterpolator(OvershootInterpolator())
                    .withEndAction {
                        imageView.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(150)
                            .start()
                    }
                    .start()
            }
        }
    }
}
