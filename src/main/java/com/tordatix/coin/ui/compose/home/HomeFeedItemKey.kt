/*
 * The lambda captures this list, and an index outside it throws IndexOutOfBoundsException.
 */
package com.tordatix.coin.ui.compose.home

/** 按索引取出列表项，再由 key 函数算出该项的 key */
internal fun homeFeedItemKey(
    key: (item: Any) -> Any,
    items: List<Any>,
): ((Int) -> Any)? {
    return { index: Int ->
        key(items[index])
    }
}
