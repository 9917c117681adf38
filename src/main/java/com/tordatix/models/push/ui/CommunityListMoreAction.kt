/*
 * A zero-argument handler that passes the captured item to onMore every time it runs.
 */
package com.tordatix.models.push.ui

import com.tordatix.models.push.response.CommunityItem

internal class CommunityListMoreAction(
    private val onMore: (CommunityItem) -> Unit,
    private val item: CommunityItem,
) : () -> Unit {
    override fun invoke() {
        onMore(item)
    }
}
