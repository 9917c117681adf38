/*
 * Produces a composable that takes a SharedTransitionScope and shows the home capture screen
 * inside an AnimatedContent driven by the deck stage. Each stage change cross-fades the card layer
 * using cardTransition. All list data, mode flags, callbacks and the scope are passed unchanged to
 * HomeCaptureComposeScreenContent. The detail time and selected deck arrive as MutableState
 * holders, so the screen works on the same state objects as the caller.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package com.tordatix.coin.ui.compose.home

import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.CategoryItem
import com.tordatix.coin.ui.compose.theme.CapMotion

// 卡片切换：淡入 200ms，同时淡出 160ms
private fun AnimatedContentTransitionScope<HomeDeckStage>.cardTransition(): ContentTransform {
    // The two fades run at once, and the fade-out ends 40 ms before the fade-in, so for the last
    // 40 ms only the incoming card is visible while it finishes fading in.
    return fadeIn(animationSpec = CapMotion.cardFadeTween(200)) togetherWith
            fadeOut(animationSpec = CapMotion.cardFadeTween(160))
}

@Composable
internal fun homeCaptureSharedLayoutContenter(
    stage: HomeDeckStage,
    items: List<CategoryItem>,
    allClothes: List<ClothesDB>,
    isVip: Boolean,
    isCategoryMode: Boolean,
    onToggleCategoryMode: (Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenVip: () -> Unit,
    onFeedScroll: (Int, Boolean) -> Unit,
    onOpenExample: (ClothesDB) -> Unit,
    onEditWord: (ClothesDB) -> Unit,
    onDeleteWord: (ClothesDB) -> Unit,
    detailCreateTime: MutableState<Long>,
    selectedDeck: MutableState<HomeDeckSelection?>,
) : @Composable (SharedTransitionScope) -> Unit {
    // The content lambda ignores the stage it receives, so the outgoing and incoming layers both
    // draw the same screen with the current arguments; only the change of stage starts the fade.
    return { sharedTransitionScope ->
        AnimatedContent(
            targetState = stage,
            transitionSpec = { cardTransition() },
            label = "home_card_expand_transition",
        ) { _ ->
            HomeCaptureComposeScreenContent(
                items = items,
                allClothes = allClothes,
                isVip = isVip,
                isCategoryMode = isCategoryMode,
                onToggleCategoryMode = onToggleCategoryMode,
                onOpenCamera = onOpenCamera,
                onOpenVip = onOpenVip,
                onFeedScroll = onFeedScroll,
                sharedTransitionScope = sharedTransitionScope,
                onOpenExample = onOpenExample,
                onEditWord = onEditWord,
                onDeleteWord = onDeleteWord,
                detailCreateTime = detailCreateTime,
                selectedDeck = selectedDeck,
            )
        }
    }
}
