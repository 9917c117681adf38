/*
 * Refuses every request while the active network reports a VPN transport, failing the call with an
 * IOException before it is sent. Otherwise the request passes on unchanged.
 */
package com.tordatix.http.interceptor

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.tordatix.http.HttpManager
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class ProxyCheckInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (isVpnConnected(HttpManager.context)) {
            throw IOException("Proxy detected!")
        }
        return chain.proceed(chain.request())
    }

    companion object {
        /**
         * Reading network capabilities needs ACCESS_NETWORK_STATE; the lint check for it is
         * suppressed here.
         */
        @SuppressLint("MissingPermission")
        fun isVpnConnected(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, counts as no VPN and lets the request
            // through.
            val network: NetworkCapabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
            return network.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }
    }
}
