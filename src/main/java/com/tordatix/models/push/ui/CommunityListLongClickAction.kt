/*
 * A zero-argument long-click handler that calls onLongClick with the item it was built with.
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.CommunityItem

internal class CommunityListLongClickAction(
    private val onLongClick: (CommunityItem) -> Unit,
    private val item: CommunityItem,
) : () -> Unit {
    override fun invoke() {
        onLongClick(item)
    }
}
