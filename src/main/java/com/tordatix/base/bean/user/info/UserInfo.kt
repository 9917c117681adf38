/*
 * The signed-in user's profile as the user-info call returns it; memberType is a VipConfig name.
 */
package com.tordatix.base.bean.user.info

data class UserInfo(
    val id: String? = null,
    val appId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val memberType: String? = null,
    val expireTime: String? = null,
)
