/*
 * Draws the comment at a lazy-list index by passing items[index] and the shared avatar resource id
 * avatarRes to CommentRow. The index must lie within items.
 */
package com.tordatix.models.push.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tordatix.models.push.response.DiscussListResponse

internal class CommunityDetailCommentItem(
    private val items: List<DiscussListResponse>,
    private val avatarRes: Int,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        CommentRow(items[index], avatarRes)
    }
}
