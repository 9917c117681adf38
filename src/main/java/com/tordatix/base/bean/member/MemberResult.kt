/*
 * One membership record of the user's member list; validPoints is the points still usable.
 */
package com.tordatix.base.bean.member

data class MemberResult(
    val id: String? = null,
    val memberType: String? = null,
    val expireTime: String? = null,
    val validPoints: Int? = null,
)
