/*
 * Draws one thumbnail in a row of stickers that mirrors a pager. Each cell looks up its item by
 * index and highlights itself when that index equals the pager's current page. Tapping a cell
 * animates the pager to that page in the captured coroutine scope. Because the highlight reads
 * currentPage, the cells restyle as the pager settles on a new page.
 */
package com.tordatix.coin.ui.compose.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * itemsIndexed 的 item 内容。
 *
 * 捕获：items / pagerState / scope；点击时滚动到对应页。
 */
private class WordDetailItemContent(
    private val items: List<ClothesDB>,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items; an out-of-range index throws here.
        val db = items[index]
        // Example: with the pager on page 2, only index 2 gets the 0.85 background, the purple 2
        // dp border and full alpha, while every other cell uses a 0.35 background and 0.55 alpha.
        val isCurrent = index == pagerState.currentPage
        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    if (isCurrent) Color.White.copy(alpha = 0.85f)
                    else Color.White.copy(alpha = 0.35f)
                )
                .border(
                    width = if (isCurrent) 2.dp else 0.dp,
                    color = if (isCurrent) CapColors.accentPurple else Color.Transparent,
                    shape = RoundedCornerShape(16.dp)
                )
                .alpha(if (isCurrent) 1f else 0.55f)
                .clickable {
                    // animateScrollToPage suspends, so it runs in a launched coroutine rather than
                    // directly in the click callback.
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
                .padding(4.dp),
            contentAlignment = Alignment.Center
        ) {
            StickerImage(
                imagePath = db.imagePath,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
    }
}
