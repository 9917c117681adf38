/*
 * Adapts an index-and-item key function to take only an index, reading items[idx].
 */
package com.tordatix.models.complaint.ui

class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(idx: Int): Any {
        return key.invoke(idx, items[idx])
    }
}
