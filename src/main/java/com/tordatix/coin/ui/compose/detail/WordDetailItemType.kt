/*
 * Gives every index a null content type, after first reading that index from the list.
 */
package com.tordatix.coin.ui.compose.detail

import com.tordatix.coin.db.ClothesDB

/**
 * itemsIndexed 的 contentType，恒为 null。
 */
private class WordDetailItemType(
    private val items: List<ClothesDB>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
