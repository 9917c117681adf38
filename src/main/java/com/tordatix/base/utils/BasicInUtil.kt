/*
 * Sets the Authorization header in HttpConfig from a given token, or else from the current user's
 * token.
 */
package com.tordatix.base.utils

import android.text.TextUtils
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.http.HttpConfig

object BasicInUtil {

    /**
     * 设置请求头 Authorization；未传 token 时使用当前用户的 token
     */
    fun addToken(token: String? = null) {
        // Null and empty tokens both fall back. If the user token is also empty, no header is
        // added.
        if (TextUtils.isEmpty(token)) {
            val storedToken = CommonUserVM.getCurrentUserToken()
            if (!TextUtils.isEmpty(storedToken)) {
                HttpConfig.addHeard("Authorization", storedToken)
            }
            return
        }
        HttpConfig.addHeard("Authorization", token.toString())
    }
}
