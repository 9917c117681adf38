/*
 * Adds one lazy-list row per CategoryItem. Month and category headers become title rows, an
 * empty-day item becomes a prompt card that opens the camera, and day and category items become
 * deck summary cards. Each deck card's words come from allClothes, falling back to the item's own
 * words when nothing matches. The same key, title, colour and word list feed both the card and the
 * HomeDeckSelection passed to onSelectDeck. Other item types draw nothing.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package com.tordatix.coin.ui.compose.home

import androidx.compose.animation.ExperimentalSharedTransitionApi
import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.CategoryItem
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.utils.time.time2Format

/** 将 [CategoryItem] 列表逐项加入 [androidx.compose.foundation.lazy.LazyListScope]。 */
internal fun androidx.compose.foundation.lazy.LazyListScope.feedItemContent(
    items: List<CategoryItem>,
    context: Context,
    onOpenCamera: () -> Unit,
    allClothes: List<ClothesDB>,
    sharedTransitionScope: SharedTransitionScope,
    animatedVisibilityScope: AnimatedVisibilityScope,
    onSelectDeck: (HomeDeckSelection) -> Unit
) {
    // No key is given, so rows are keyed by position and each remember below is tied to its row's
    // index.
    items(
        items = items
    ) { item ->
        when (item) {
            is CategoryItem.MonthHeaderItem -> {
                SectionTitleRow(item.yearMonth)
            }

            is CategoryItem.EmptyDayItem -> {
                EmptyTodayCard(onOpenCamera)
            }

            is CategoryItem.DayCardItem -> {
                // Recomputed only when allClothes or the date changes, so the deck follows
                // database updates.
                val deckWords = remember(allClothes, item.date) {
                    filterClothesByDate(allClothes, item.date).ifEmpty { item.words }
                }
                val deckTitle = remember(item.date) {
                    // item.date is a millisecond timestamp, the same value later passed as
                    // dateStartMillis, formatted with a localized month-day pattern.
                    item.date.time2Format(context.getString(R.string.date_pattern_mm_dd))
                }
                val cardColor = remember(item.date) {
                    CapColors.cardColorForDate(item.date)
                }
                // The sharedKey is rebuilt identically in the selection so the shared-element
                // transition links this card to the opened deck; the preview shows at most the
                // first four words.
                DeckSummaryCard(
                    sharedKey = "deck_day_${item.date}",
                    title = deckTitle,
                    count = deckWords.size,
                    previewWords = deckWords.take(4),
                    cardColor = cardColor,
                    sharedScope = sharedTransitionScope,
                    visibilityScope = animatedVisibilityScope,
                    onClick = { onSelectDeck(
                        HomeDeckSelection(
                            sharedKey = "deck_day_${item.date}",
                            title = deckTitle,
                            cardColor = cardColor,
                            categoryName = null,
                            dateStartMillis = item.date,
                            words = deckWords,
                        ),
                    ) }
                )
            }

            is CategoryItem.CategoryHeaderItem -> {
                // Uses the same label lookup as the category card title, so header and card read
                // alike.
                SectionTitleRow(CategoryLabels.display(context, item.categoryName))
            }

            is CategoryItem.CategoryCardItem -> {
                val deckWords = remember(allClothes, item.categoryName) {
                    // Matching is exact equality between each item's category and categoryName.
                    allClothes.filter { it.category == item.categoryName }.ifEmpty { item.words }
                }
                val deckTitle = remember(item.categoryName) {
                    CategoryLabels.display(context, item.categoryName)
                }
                val cardColor = remember(item.categoryName) {
                    CapColors.cardColorForCategory(item.categoryName)
                }
                // The count never drops below totalCount: with 3 loaded words and totalCount 10 it
                // shows 10, with 12 words it shows 12. A null dateStartMillis with a set
                // categoryName marks a category deck.
                DeckSummaryCard(
                    sharedKey = "deck_cat_${item.categoryName}",
                    title = deckTitle,
                    count = deckWords.size.coerceAtLeast(item.totalCount),
                    previewWords = deckWords.take(4),
                    cardColor = cardColor,
                    sharedScope = sharedTransitionScope,
                    visibilityScope = animatedVisibilityScope,
                    onClick = { onSelectDeck(
                        HomeDeckSelection(
                            sharedKey = "deck_cat_${item.categoryName}",
                            title = deckTitle,
                            cardColor = cardColor,
                            categoryName = item.categoryName,
                            dateStartMillis = null,
                            words = deckWords,
                        ),
                    ) }
                )
            }

            else -> {}
        }
    }
}
