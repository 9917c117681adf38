/*
 * Turns an (index, item) key function into an index-only one by reading the item from the captured
 * list.
 */
package com.tordatix.coin.ui.compose.detail

import com.tordatix.coin.db.ClothesDB

/**
 * itemsIndexed 的 item key。
 */
private class WordDetailItemKey(
    private val key: (Int, ClothesDB) -> Any,
    private val items: List<ClothesDB>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(
        index,
        items[index]
    )
}
