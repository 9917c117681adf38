/*
 * A zero-argument click handler that forwards its captured item to onOpen each time it is invoked.
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.CommunityItem

internal class CommunityListOpenAction(
    private val onOpen: (CommunityItem) -> Unit,
    private val item: CommunityItem,
) : () -> Unit {
    override fun invoke() {
        onOpen(item)
    }
}
