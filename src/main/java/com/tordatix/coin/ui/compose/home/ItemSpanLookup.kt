/*
 * Turns an item-based span function into the index-based callback that lazy grids use for spans.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemSpanLookup(
    private val span: LazyGridItemSpanScope.(Any?) -> GridItemSpan,
    private val items: List<Any?>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The grid's scope becomes the receiver, so span can read maxLineSpan.
        return span.invoke(scope, items[index])
    }
}
