/*
 * One page of mall-info/cost/point/flow/page; pages is the number of pages in all.
 */
package com.tordatix.models.account.dto

data class PointFlowPageResult(
    val records: List<PointFlowRecord>? = null,
    val total: Int? = null,
    val current: Int? = null,
    val pages: Int? = null,
)
