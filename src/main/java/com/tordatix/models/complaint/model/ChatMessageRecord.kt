/*
 * One message of a complaint's thread (mall-info/complaint/app/message). senderType is "APP用户" for
 * the user, "商家" or "管理员" for the other side, anything else a system line.
 */
package com.tordatix.models.complaint.model

data class ChatMessageRecord(
    val id: String = "",
    val complaintId: String = "",
    val senderType: String = "",
    val content: String = "",
    val images: List<String>? = null,
    val createTime: String = ""
)

/** The envelope of mall-info/complaint/app/message. */
data class ChatMessageResponse(
    val code: String = "",
    val result: List<ChatMessageRecord> = emptyList(),
    val msg: String? = null
)
