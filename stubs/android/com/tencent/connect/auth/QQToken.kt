/*
 * Stand-in for QQ Connect (com.tencent.connect): the app id with the access token and open id the
 * app sets; the stand-in never issues one.
 */
package com.tencent.connect.auth

class QQToken(val appId: String) {
    var accessToken: String? = null
    var expiresIn: String? = null
    var openId: String? = null
}
