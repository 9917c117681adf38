/*
 * A content-type function that ignores its argument and always yields null.
 */
package com.tordatix.models.push.ui

internal object CommunityListDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
