/*
 * Turns a key function over DiscussListResponse into an index-based one by applying it to
 * items[index].
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.DiscussListResponse

internal class CommunityDetailItemKey(
    private val key: Function1<in DiscussListResponse, Any>,
    private val items: List<DiscussListResponse>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
