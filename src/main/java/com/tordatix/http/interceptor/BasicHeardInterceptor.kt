/*
 * Wraps a string map in an interceptor that copies each entry onto every outgoing request as a
 * header.
 */
package com.tordatix.http.interceptor

import okhttp3.Interceptor
import okhttp3.Response

object BasicHeardInterceptor {
    private fun addHeaders(map: Map<String, String>, chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        map.forEach {
            // addHeader keeps any existing values under the same name.
            builder.addHeader(it.key, it.value)
        }
        val request = builder.build()
        return chain.proceed(request)
    }

    fun register(map: Map<String, String>): Interceptor {
        return Interceptor {
            addHeaders(map, it)
        }
    }
}
