/*
 * One community post as the backend serves it. adType and itemId are set by the list view models
 * (0 is an ordinary post); status is the review state PENDING, REJECTED or APPROVED.
 */
package com.tordatix.models.push.response

data class CommunityItem(
    val id: String,
    var itemId: String? = null,
    var adType: Int = 0,
    val appUserId: Long? = null,
    val introduce: String? = null,
    val imageUrl: List<String?>? = null,
    var userAvatar: String? = null,
    var userNickName: String? = null,
    val createTime: String? = null,
    val isPublic: Boolean = false,
    val status: String? = null,
)
