/*
 * Shows one image URL full screen over a dimmed backdrop inside a plain Android Dialog. onCreate
 * builds a ComposeView whose Box fills the window. The Box embeds a classic ImageView through
 * AndroidView, loads the URL into it with ImageViewBindingAdapter.loadUrl, and draws a close icon
 * in the top-right corner. Any tap on the Box dismisses the dialog. After the content is set, the
 * decor view gets the context's lifecycle and saved-state owners when the context provides them,
 * and the window is stretched to full screen.
 */
package com.tordatix.models.complaint.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import com.tordatix.databinding.imageView.ImageViewBindingAdapter

class ImagePreviewDialog(context: Context, private val imageUrl: String) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val composeView = ComposeView(context)
        composeView.setContent {
            // Alpha 0xCC is 204 of 255, which is about 80% opaque black. The close icon has no
            // click handler of its own, so taps on it reach this Box's clickable. Its modifiers
            // place it 20dp in from the top-right corner in a 40dp box, with the icon drawn in the
            // inner 24dp.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xCC000000))
                    .clickable { dismiss() },
                contentAlignment = Alignment.TopStart
            ) {
                // Image
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    factory = { context ->
                        ImageView(context).apply {
                            // FIT_CENTER scales the image to fit inside the 20dp-padded area and
                            // keeps its aspect ratio.
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }
                    },
                    update = { imageView ->
                        ImageViewBindingAdapter.loadUrl(imageView, imageUrl)
                    }
                )

                // Close Button
                Image(
                    painter = painterResource(id = android.R.drawable.ic_menu_close_clear_cancel),
                    contentDescription = "关闭",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(20.dp)
                        .size(40.dp)
                        .padding(8.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
        // The owners below are set on the decor view after this call. ComposeView composes only
        // once attached, which happens when the dialog is shown, so setting them here in onCreate
        // comes first.
        setContentView(composeView)

        // Set LifecycleOwner for ComposeView inside Dialog if needed
        window?.decorView?.let { decorView ->
            context.findOwner<LifecycleOwner>()?.let { owner ->
                decorView.setViewTreeLifecycleOwner(owner)
            }
            context.findOwner<SavedStateRegistryOwner>()?.let { owner ->
                decorView.setViewTreeSavedStateRegistryOwner(owner)
            }
        }

        // MATCH_PARENT on both axes makes the window fill the screen, so the backdrop and its
        // dismiss area cover everything.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private inline fun <reified T> Context.findOwner(): T? {
        var ctx: Context? = this
        while (ctx != null) {
            if (ctx is T) return ctx
            ctx = (ctx as? ContextWrapper)?.baseContext
        }
        return null
    }
}
