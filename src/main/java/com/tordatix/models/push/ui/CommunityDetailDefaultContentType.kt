/*
 * A content-type function that ignores its argument and always returns null.
 */
package com.tordatix.models.push.ui

internal object CommunityDetailDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
