/*
 * One comment on a community post.
 */
package com.tordatix.models.push.response

data class DiscussListResponse(
    val id: String?,
    val content: String?,
    val createTime: String?,
    val userAvatar: String?,
    val userNickName: String?,
)
