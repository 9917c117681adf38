/*
 * Request body naming a community item by Int id for a view.
 */
package com.tordatix.models.push.request

data class CommunityViewRequest
    (
    /**
     * 社区id
     */
    val communityId: Int
)
