/*
 * The home page's stages over state held by its caller: the feed while no deck is selected, the
 * selected deck's grid, and the word detail while detailCreateTime names a word (0 = none). The
 * caller's AnimatedContent is the visibility scope of the shared transitions.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package com.tordatix.coin.ui.compose.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.CategoryItem

/**
 * The receiver is the caller's AnimatedVisibilityScope, passed on as visibilityScope so shared
 * elements animate between feed and grid.
 */
@Composable
internal fun AnimatedVisibilityScope.HomeCaptureComposeScreenContent(
    items: List<CategoryItem>,
    allClothes: List<ClothesDB>,
    isVip: Boolean,
    isCategoryMode: Boolean,
    onToggleCategoryMode: (Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenVip: () -> Unit,
    onFeedScroll: (Int, Boolean) -> Unit,
    sharedTransitionScope: SharedTransitionScope,
    onOpenExample: (ClothesDB) -> Unit,
    onEditWord: (ClothesDB) -> Unit,
    onDeleteWord: (ClothesDB) -> Unit,
    detailCreateTime: MutableState<Long>,
    selectedDeck: MutableState<HomeDeckSelection?>,
) {
    val deck = selectedDeck.value
    val detail = detailCreateTime.value
    // Clearing both values means a deck opened again starts on its grid, not on an old word.
    val closeDeck = { selectedDeck.value = null; detailCreateTime.value = 0L }
    when {
        // With no deck selected, the feed shows; opening a deck only sets selectedDeck, so the
        // grid comes first.
        deck == null -> HomeFeedContent(
            items, allClothes, isVip, isCategoryMode, onToggleCategoryMode, onOpenCamera, onOpenVip, onFeedScroll,
            onOpenDeck = { selectedDeck.value = it }, sharedScope = sharedTransitionScope, visibilityScope = this
        )
        // Detail shows only while a word is named and the deck still has words. A deck emptied by
        // deletion falls through to the grid even if detailCreateTime is still set.
        detail != 0L && deck.words.isNotEmpty() -> {
            // Back in the detail clears only the word, returning to the deck's grid.
            CapBackHandler { detailCreateTime.value = 0L }
            DeckCardDetailContent(
                HomeDeckStage.Detail(deck, detail), onBack = { detailCreateTime.value = 0L },
                onView = onOpenExample, onEdit = onEditWord, onDelete = onDeleteWord,
                onRequestCapture = { closeDeck(); onOpenCamera() }
            )
        }
        else -> {
            // Back on the grid closes the deck and returns to the feed.
            CapBackHandler(onBack = closeDeck)
            ExpandedDeckDetailContent(
                deck, onBack = closeDeck, onWordClick = { detailCreateTime.value = it.createTime },
                sharedScope = sharedTransitionScope, visibilityScope = this
            )
        }
    }
}
