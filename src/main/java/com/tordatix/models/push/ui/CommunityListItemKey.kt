/*
 * Converts a key function over CommunityItem into an index-based one by applying it to
 * items[index].
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.CommunityItem

internal class CommunityListItemKey(
    private val key: Function1<in CommunityItem, Any>,
    private val items: List<CommunityItem>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
