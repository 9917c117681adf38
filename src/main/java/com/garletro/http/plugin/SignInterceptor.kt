/*
 * Checks app integrity before every outgoing request. Outside debug mode it fails the call with an
 * IOException if the signature check or the device security check fails. Otherwise it forwards the
 * request unchanged.
 */
package com.garletro.http.plugin

import com.tordatix.http.HttpManager
import com.tordatix.utils.security.SignChecker
import com.tordatix.utils.security.SecurityManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class SignInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val securityManager = SecurityManager
        // In debug mode both checks are skipped, so requests go straight through.
        if (!securityManager.isDebugMode()) {
            val context = HttpManager.context
            // 1. 签名验证
            if (!SignChecker.isValidApp(context)) {
                throw IOException("Invalid signature detected!")
            }

            // 2. 设备安全检查
            if (!securityManager.isSecure()) {
                throw IOException("Security check failed!")
            }
        }

        return chain.proceed(chain.request())
    }
}
