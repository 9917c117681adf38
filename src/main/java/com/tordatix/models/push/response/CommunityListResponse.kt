/*
 * One page of community posts: records of page current out of pages, total posts in all.
 */
package com.tordatix.models.push.response

data class CommunityListResponse(
    val records: List<CommunityItem?>?,
    val total: Int,
    val size: Int,
    val current: Int,
    val pages: Int,
)
