/*
 * Request body setting whether the community item with this id is public.
 */
package com.tordatix.models.push.request

data class CommunityPushRequest(
    val isPublic: Boolean,
    val id: Int
)
