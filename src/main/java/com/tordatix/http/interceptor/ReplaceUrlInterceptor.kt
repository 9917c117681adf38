/*
 * Sends a request to another host when it carries the DynamicHead base-URL header, then strips
 * that header. Only the first such header is read; its scheme and host replace the request's,
 * while the path and query stay as they were.
 */
package com.tordatix.http.interceptor

import com.tordatix.http.config.DynamicHead
import com.tordatix.http.utils.inlineError
import com.tordatix.http.utils.inlinePrintLog
import java.io.IOException
import java.net.URL
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class ReplaceUrlInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()

        val list = request.headers.filter {
            it.component1() == DynamicHead.DYNAMIC_BASE_URL
        }
        if (list.isEmpty()) return chain.proceed(request)

        val newBuilder = request.url.newBuilder()
        inlinePrintLog("ReplaceUrlInterceptor", "change base url")
        runCatching {
            newBuilder.scheme(
                when {
                    // The scheme comes from the value's prefix; a value with neither prefix, such
                    // as a bare host, falls back to https.
                    list.first().component2().startsWith("https://") -> "https"
                    list.first().component2().startsWith("http://") -> "http"
                    else -> "https"
                }
            )

            // java.net.URL needs a scheme, so a bare host is parsed with the https prefix. If
            // parsing still fails, the error goes to inlineError and only the scheme change is kept.
            val value = list.first().component2()
            val withScheme =
                if (value.startsWith("https://") || value.startsWith("http://")) value else "https://$value"
            newBuilder.host(URL(withScheme).host)
        }.getOrElse {
            inlineError(it)
        }

        // The header is removed even when the host could not be changed.
        request = request.newBuilder()
            .removeHeader(DynamicHead.DYNAMIC_BASE_URL)
            .url(newBuilder.build())
            .build()

        return chain.proceed(request)
    }

    companion object
}
