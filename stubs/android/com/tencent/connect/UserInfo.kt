/*
 * Stand-in for QQ Connect (com.tencent.connect): the user-profile call. Without the QQ service
 * there is no profile: getUserInfo reports onError on the main thread.
 */
package com.tencent.connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.tencent.connect.auth.QQToken
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class UserInfo(context: Context, private val token: QQToken) {
    fun getUserInfo(listener: IUiListener) {
        val error = UiError.unavailable()
        Handler(Looper.getMainLooper()).post { listener.onError(error) }
    }
}
