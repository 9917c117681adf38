/*
 * Turns a content-type function that takes an item into one that looks up its item by index.
 */
package com.tordatix.models.complaint.ui

class ComplaintItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
