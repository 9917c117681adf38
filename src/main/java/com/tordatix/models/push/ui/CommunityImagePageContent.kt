/*
 * Shows one pager page as a full-size classic ImageView, cropped to fill its bounds. The factory
 * builds the view once. Each update passes images[page] to ImageViewBindingAdapter.loadUrl.
 */
package com.tordatix.models.push.ui

import android.widget.ImageView
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.tordatix.databinding.imageView.ImageViewBindingAdapter

internal class CommunityImagePageContent(
    private val images: List<String>,
) : @Composable PagerScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: PagerScope,
        page: Int,
    ) {
        AndroidView(
            factory = { context -> ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
            modifier = Modifier.fillMaxSize(),
            update = { view -> ImageViewBindingAdapter.loadUrl(view, images[page]) },
        )
    }
}
