/*
 * Draws the top of the community detail list as a single lazy-list item: an optional swipeable
 * image gallery, then the item's introduction, a view-count line and a bold comments heading. The
 * view count is read from viewsDelegate.value during composition, so a change to that State
 * recomposes this item. Each gallery page is drawn by CommunityImagePageContent, which reads the
 * same images list.
 */
package com.tordatix.models.push.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.models.push.response.CommunityItem

internal class CommunityDetailHeaderItem(
    private val images: List<String>,
    private val item: CommunityItem?,
    private val viewsDelegate: State<Int>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // With no images the pager is skipped, so the text blocks start at the top.
        if (images.isNotEmpty()) {
            // pageCount reads images.size, so every page index the pager passes on stays within
            // the list.
            val pagerState = rememberPagerState(initialPage = 0, pageCount = { images.size })
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(240.dp),
            ) { page ->
                CommunityImagePageContent(images).invoke(this, page)
            }
        }

        Text(
            text = item?.introduce ?: "",
            modifier = Modifier
                .background(Color(0xFF1E1E1E))
                .padding(16.dp),
            color = Color.White,
            fontSize = 16.sp,
        )

        Text(
            text = "${viewsDelegate.value}浏览",
            modifier = Modifier
                .background(Color(0xFF1E1E1E))
                .padding(start = 16.dp, bottom = 16.dp),
            color = Color(0xFF666666),
            fontSize = 12.sp,
        )

        Text(
            text = "评论",
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF1A1A1A))
                .padding(16.dp),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
