/*
 * Draws the chat message at an index in items as a lazy-list item, choosing the bubble from the
 * sender type.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.tordatix.models.complaint.model.ChatMessageRecord

class ComplaintItemContent(
    private val items: List<Any?>,
) : @Composable LazyItemScope.(index: Int) -> Unit
{
    @Composable
    override fun invoke(p1: LazyItemScope, index: Int) {
        // A null item, or any item that is not a ChatMessageRecord, makes this cast throw.
        val data = items[index] as ChatMessageRecord

        // Merchant and administrator senders share the merchant bubble, and any other unmatched
        // sender type gets the system bubble.
        when(data.senderType) {
            "商家", "管理员" -> {
                MerchantBubble(data)
            }
            "APP用户" -> {
                UserBubble(data)
            }
            else -> {
                SystemBubble(data)
            }
        }
    }
}
