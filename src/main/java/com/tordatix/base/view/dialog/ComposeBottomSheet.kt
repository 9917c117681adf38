/*
 * Shows Compose content in a bottom-anchored Dialog. The panel slides up from below once it has a
 * measured height. On close, the Dialog's dismiss override slides the SheetPanel down first and
 * calls the real dismiss when that animation ends. The decor view gets the activity as lifecycle,
 * saved-state and ViewModel owner, so the ComposeView can compose inside the dialog's window.
 */
package com.tordatix.base.view.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.rainy.base.R

/**
 * 重写 dismiss 后，只要是关 Dialog 的调用都经过这里而不是原生 dismiss，点击区拿到的 dismiss 也是这个重写后的，所以都有动画。
 * */

fun FragmentActivity.showComposeBottomSheet(
    cancelable: Boolean = true,
    content: @Composable (onClose: () -> Unit) -> Unit,
) {
    var panel: SheetPanel? = null
    val dialog = object : Dialog(this, R.style.ComposeBottomSheet) {
        // Set once the exit animation starts, so a repeated dismiss during the animation goes
        // straight to super.dismiss().
        private var closing = false
        override fun dismiss() {
            // 所有关闭方式（内部按钮/外部遮罩）都拦截，走下滑动画
            if (!closing) {
                val p = panel
                // Animates only when the panel is laid out and is not already at least 95%
                // off-screen; e.g. with height 800, translationY must be below 760.
                if (p != null && p.height > 0 && p.translationY < p.height * 0.95f) {
                    closing = true
                    p.animate()
                        .translationY(p.height.toFloat())
                        .setDuration(300L)
                        .withEndAction { super.dismiss() }
                        .start()
                    return
                }
            }
            super.dismiss()
        }
    }
    dialog.setCancelable(cancelable)
    dialog.setCanceledOnTouchOutside(cancelable)

    val composeView = ComposeView(this).apply {
        // Disposal follows the view leaving the dialog's window, so each dismissed dialog
        // releases its composition.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        setContent { content { dialog.dismiss() } }
    }

    val sheet = SheetPanel(this, dialog, cancelable).apply {
        addView(composeView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))
    }
    // Assigned after the dialog object exists; dismiss reads panel only when it is called.
    panel = sheet
    dialog.setContentView(sheet)
    dialog.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setGravity(Gravity.BOTTOM)
        setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setDimAmount(0.7f)
        setWindowAnimations(R.style.ComposeBottomSheetAnim)
    }

    dialog.window?.decorView?.let { decor ->
        decor.setViewTreeLifecycleOwner(this)
        decor.setViewTreeSavedStateRegistryOwner(this)
        decor.setViewTreeViewModelStoreOwner(this)
    }
    // Kept hidden until the first pre-draw with a real height, so it never shows in place before
    // being moved off-screen.
    sheet.visibility = View.INVISIBLE
    dialog.show()
    sheet.viewTreeObserver.addOnPreDrawListener(object :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            val h = sheet.height
            // Returning true while the listener stays registered retries on the next frame until
            // the height is positive.
            if (h <= 0) return true
            sheet.viewTreeObserver.removeOnPreDrawListener(this)
            sheet.translationY = h.toFloat()
            sheet.visibility = View.VISIBLE
            sheet.animate().translationY(0f).setDuration(300L).start()
            return true
        }
    })
}
