/*
 * One account bound to this device, as user-info/app/user/list lists it.
 */
package com.tordatix.models.account.dto

data class DeviceUserDTO(
    val id: String = "",
    val openId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    /** 登录方式：DEVICE、WECHAT、QQ… */
    val loginType: String = "",
    /** 会员类型（VipConfig 的 memberType 代码） */
    val memberType: String? = null,
    val expireTime: String? = null,
)
