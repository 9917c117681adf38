/*
 * Returns a null content type for every index, after reading items[index].
 */
package com.tordatix.models.complaint.ui

class ItemsIndexedContentTypeLambda(private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
