/*
 * Shows Compose content in the shared bottom sheet or, when fullScreen is true, in a translucent
 * Dialog that fills the window. The content gets a dismiss callback that closes the Dialog, and
 * the Dialog's dismiss listener then disposes the composition.
 */
package com.tordatix.models.push.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.tordatix.base.view.dialog.showComposeBottomSheet

/**
 * 非全屏时通过 [showComposeBottomSheet] 展示，全屏时使用透明 Dialog 承载 Compose 内容。
 */
fun FragmentActivity.showComposeDialog(
    fullScreen: Boolean,
    content: @Composable (dismiss: () -> Unit) -> Unit,
) {
    // Nothing is shown for an activity that is going away, so no window is attached to it.
    if (isFinishing || isDestroyed) {
        return
    }
    if (!fullScreen) {
        showComposeBottomSheet(content = content)
        return
    }
    val dialog = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar)
    val composeView = ComposeView(this).apply {
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            content {
                dialog.dismiss()
            }
        }
    }
    dialog.setContentView(composeView)
    // Frees the composition as soon as the Dialog closes, rather than only when the activity's
    // lifecycle ends as the strategy above would.
    dialog.setOnDismissListener {
        composeView.disposeComposition()
    }
    // ComposeView finds its lifecycle, saved-state and ViewModel owners through the view tree, and
    // a Dialog window's root does not supply them, so the activity is set on it before show.
    dialog.window?.decorView?.let { root ->
        root.setViewTreeLifecycleOwner(this)
        root.setViewTreeSavedStateRegistryOwner(this)
        root.setViewTreeViewModelStoreOwner(this)
    }
    dialog.window?.apply {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setGravity(Gravity.CENTER)
        setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }
    dialog.show()
}
