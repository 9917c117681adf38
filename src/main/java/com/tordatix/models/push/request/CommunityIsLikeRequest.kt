/*
 * Request body carrying the community id for an is-like check.
 */
package com.tordatix.models.push.request

data class CommunityIsLikeRequest
(
    /**
     * 社区id
     */
    val communityId: Long
)
