/*
 * Holds the token response from WeChat OAuth; on failure errcode and errmsg carry the error.
 */
package com.tordatix.login.bean

data class WXTokenBean(
    var access_token: String? = null,  //接口调用凭证
    var errcode: String? = null,  //错误码
    var errmsg: String? = null,  //错误消息
    var expires_in: Int, //	access_token接口调用凭证超时时间，单位（秒）
    var refresh_token: String? = null, //	用户刷新access_token
    var openid: String? = null,// 授权用户唯一标识
    var scope: String? = null, //用户授权的作用域，使用逗号（,）分隔
    var unionid: String? = null,//用户统一标识。针对一个微信开放平台账号下的应用，同一用户的 unionid 是唯一的。
)
