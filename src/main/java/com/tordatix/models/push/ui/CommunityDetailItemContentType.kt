/*
 * Maps a list index to a content type by applying contentType to items[index]. An out-of-range
 * index fails at the list lookup.
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.DiscussListResponse

internal class CommunityDetailItemContentType(
    private val contentType: Function1<in DiscussListResponse, Any?>,
    private val items: List<DiscussListResponse>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(
            items[index],
        )
    }
}
