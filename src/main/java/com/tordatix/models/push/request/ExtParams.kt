package com.tordatix.models.push.request

/**
 * Wraps an optional key string, carried as extParams in CommunityRequest.
 */
data class ExtParams(
    val key: String?
)
