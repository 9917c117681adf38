/*
 * Draws a tab label whose colour depends on whether its page is the pager's current one.
 */
package com.tordatix.models.push.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private class CommunityTabTitle(
    private val tag: String,
    private val pagerState: PagerState,
    private val index: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading currentPage here makes the label recompose whenever paging changes. The selected
        // tab is white and the others are grey.
        Text(
            tag,
            color = if (pagerState.currentPage == index) Color.White else Color(0xFF969696),
            fontSize = 14.sp,
        )
    }
}
