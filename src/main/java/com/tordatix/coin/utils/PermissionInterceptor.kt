/*
 * Permission interceptor that shows the reason for a request as a toast while the system asks.
 */
package com.tordatix.coin.utils

import android.app.Activity
import com.hjq.permissions.IPermissionInterceptor
import com.tordatix.utils.toast

class PermissionInterceptor(private val message: String) : IPermissionInterceptor {
    override fun onRequest(activity: Activity, permissions: List<String>) = toast(message)
}
