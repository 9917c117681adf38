/*
 * Adapts a per-item key function to index-based lookup over a list.
 */
package com.tordatix.coin.ui.compose.home

private class ItemKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
