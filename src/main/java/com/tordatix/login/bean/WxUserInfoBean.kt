/*
 * WeChat's sns/userinfo reply: the user's open id, nickname and avatar address.
 */
package com.tordatix.login.bean

data class WxUserInfoBean(
    var openid: String? = null,
    var nickname: String? = null,
    var headimgurl: String? = null,
    var unionid: String? = null,
    var errcode: String? = null,
    var errmsg: String? = null,
)
