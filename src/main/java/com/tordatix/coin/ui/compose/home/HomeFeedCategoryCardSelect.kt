/*
 * Builds a click handler that packs the shared key, title, colour, the category card's name, no
 * date and that category's words into a HomeDeckSelection. The item must be a CategoryCardItem,
 * and the cast runs only when the handler is invoked.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.ui.graphics.Color

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.CategoryItem

internal fun homeFeedCategoryCardSelect(
    onSelectDeck: (HomeDeckSelection) -> Unit,
    sharedKey: String,
    catTitle: String,
    cardColor: Color,
    item: CategoryItem,
    catWords: List<ClothesDB>,
): (() -> Unit)? {
    return {
        onSelectDeck(
            HomeDeckSelection(
                sharedKey,
                catTitle,
                cardColor,
                (item as CategoryItem.CategoryCardItem).categoryName,
                null,
                catWords,
            ),
        )
    }
}
