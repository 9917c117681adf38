/*
 * Animates the pager to the given page and suspends until the animation finishes.
 */
package com.tordatix.models.push.ui

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToTabPage(pagerState: PagerState, index: Int) = pagerState.animateScrollToPage(index)
