/*
 * Lets a single request set its own connect, read or write timeout through the DynamicHead header
 * names. Matching values are read as milliseconds and applied to a copy of the chain, and the
 * headers are removed, so the server never sees them.
 */
package com.tordatix.http.interceptor

import com.tordatix.http.config.DynamicHead
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ReplaceTimeInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // Every match is kept, so a repeated name is applied in turn and its last positive value
        // wins.
        val list = request.headers.filter {
            it.component1() == DynamicHead.DYNAMIC_TIME_CONNECT
                    || it.component1() == DynamicHead.DYNAMIC_TIME_READ
                    || it.component1() == DynamicHead.DYNAMIC_TIME_WRITE
        }
        if (list.isEmpty()) return chain.proceed(request)

        val newBuilder = request.newBuilder()
        var newChain = chain
        list.forEach {
            // A value that is not an integer, or is zero or negative, leaves that timeout alone.
            // For example, "1500" sets 1.5 s, but "1.5" or "-1" changes nothing. The header is
            // removed either way.
            it.let { (key, value) ->
                value.toIntOrNull()?.let { time ->
                    if (time > 0) {
                        when (key) {
                            DynamicHead.DYNAMIC_TIME_CONNECT ->
                                newChain = newChain.withConnectTimeout(time, TimeUnit.MILLISECONDS)
                            DynamicHead.DYNAMIC_TIME_READ ->
                                newChain = newChain.withReadTimeout(time, TimeUnit.MILLISECONDS)
                            DynamicHead.DYNAMIC_TIME_WRITE ->
                                newChain = newChain.withWriteTimeout(time, TimeUnit.MILLISECONDS)
                        }
                    }
                }
                newBuilder.removeHeader(key)
            }
        }
        request = newBuilder.build()
        // The new timeouts apply only because the request proceeds on newChain rather than on the
        // original chain.
        return newChain.proceed(request)
    }
}
