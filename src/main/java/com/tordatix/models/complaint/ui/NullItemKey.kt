/*
 * Function object that ignores its argument and always returns null.
 */
package com.tordatix.models.complaint.ui

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
