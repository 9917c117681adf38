/*
 * Turns a per-item key function into an index-based one by looking the item up in the list.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.db.ClothesDB

internal class ClothesKey(
    private val key: (ClothesDB) -> Any,
    private val items: List<ClothesDB>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
