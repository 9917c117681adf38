/*
 * Looks up the item at an index and returns whatever content type the supplied function gives for
 * that item.
 */
package com.tordatix.coin.ui.compose.review

import com.tordatix.coin.db.ClothesDB

internal class ClothesContentType(
    private val contentType: (ClothesDB) -> Any?,
    private val items: List<ClothesDB>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
