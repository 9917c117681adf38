/*
 * Turns a key function that takes an item into one that takes an index into items.
 */
package com.tordatix.models.complaint.ui

class ComplaintItemKey(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
