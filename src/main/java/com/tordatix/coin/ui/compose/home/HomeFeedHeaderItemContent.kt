/*
 * Builds the lazy-list header item that shows the hero date and camera block; a null header shows
 * zero for both word counts, and camera taps call onOpenCamera.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.tordatix.coin.ui.adapter.CategoryItem

internal fun homeFeedHeaderItemContent(
    headerItem: CategoryItem.HeaderItem?,
    onOpenCamera: () -> Unit,
): @Composable (LazyItemScope.() -> Unit) {
    return {
        HeroDateAndCameraBlock(
            learnedCount = headerItem?.totalWords ?: 0,
            todayCount = headerItem?.todayWords ?: 0,
            onClick = onOpenCamera,
        )
    }
}
