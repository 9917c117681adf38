/*
 * The lambda captures this list, and an out-of-range index throws IndexOutOfBoundsException before
 * contentType runs.
 */
package com.tordatix.coin.ui.compose.home

/** 按索引取出列表项，再由 contentType 函数算出该项的类型 */
internal fun homeFeedItemContentType(
    contentType: (item: Any) -> Any?,
    items: List<Any>,
): ((Int) -> Any?)? {
    return { index: Int ->
        contentType(items[index])
    }
}
