/*
 * Request body setting the like flag on a community item by id.
 */
package com.tordatix.models.push.request

data class CommunityLikeRequest(
    val isLike: Boolean,
    val communityId: Int
)
