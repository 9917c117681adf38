/*
 * Draws one list entry by index, as either a script card or a community card. The entry is cast to
 * CommunityItem and then passed to ScriptCard with the raw callbacks. Otherwise it is turned into
 * CommunityCard arguments: the label functions are evaluated right away, and the callbacks are
 * bound to this item.
 */
package com.tordatix.models.push.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

import com.tordatix.models.push.response.CommunityItem

private class CommunityListItemContent(
    private val items: List<Any>,
    private val scriptItem: Boolean,
    private val onOpen: (CommunityItem) -> Unit,
    private val onLongClick: (CommunityItem) -> Unit,
    private val showStatus: Boolean,
    private val reviewLabel: (CommunityItem) -> Pair<String, Color>?,
    private val publicLabel: (CommunityItem) -> Pair<String, Color>?,
    private val onMore: (CommunityItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Every element of items must be a CommunityItem, since any other type makes this cast
        // throw.
        val item = items[index] as CommunityItem
        if (scriptItem) {
            ScriptCard(item, onOpen, onLongClick)
        } else {
            CommunityCard(
                item = item,
                showStatus = showStatus,
                reviewLabel = reviewLabel(item),
                publicLabel = publicLabel(item),
                onOpen = remember(onOpen, item) { { onOpen(item) } },
                onMore = remember(onMore, item) { { onMore(item) } },
                onLongClick = remember(onLongClick, item) { { onLongClick(item) } },
            )
        }
    }
}
