/*
 * Builds a click handler that packs the shared key, title, colour, no category, the day card's
 * date and that day's words into a HomeDeckSelection. The item must be a DayCardItem, and the cast
 * runs only when the handler is invoked.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.ui.graphics.Color

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.CategoryItem

internal fun homeFeedDayCardSelect(
    onSelectDeck: (HomeDeckSelection) -> Unit,
    sharedKey: String,
    dateTitle: String,
    cardColor: Color,
    item: CategoryItem,
    dayWords: List<ClothesDB>,
): (() -> Unit)? {
    return {
        onSelectDeck(
            HomeDeckSelection(
                sharedKey,
                dateTitle,
                cardColor,
                null,
                (item as CategoryItem.DayCardItem).date,
                dayWords,
            ),
        )
    }
}
