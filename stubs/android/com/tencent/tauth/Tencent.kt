/*
 * Stand-in for QQ Connect (com.tencent.tauth): the sign-in entry point without the QQ service.
 * login never opens QQ and issues no token: it reports onError (sign-in unavailable) on the main
 * thread. Token and open id set by the app are only kept in qqToken.
 */
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.tencent.connect.auth.QQToken

class Tencent private constructor(appId: String) {
    val qqToken = QQToken(appId)

    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        val error = UiError.unavailable()
        Handler(Looper.getMainLooper()).post { listener.onError(error) }
        return 0
    }

    fun setAccessToken(token: String, expiresIn: String) {
        qqToken.accessToken = token
        qqToken.expiresIn = expiresIn
    }

    fun setOpenId(openId: String) {
        qqToken.openId = openId
    }

    companion object {
        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent? = Tencent(appId)

        /** No QQ screen is ever opened, so there is no result to hand on. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener): Boolean = false
    }
}
