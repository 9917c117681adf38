/*
 * One entry of the point history: points is positive for points credited and negative for points
 * spent.
 */
package com.tordatix.models.account.dto

data class PointFlowRecord(
    val id: String? = null,
    val points: Int = 0,
    /** 变动说明 */
    val remark: String? = null,
    val createTime: String? = null,
)
