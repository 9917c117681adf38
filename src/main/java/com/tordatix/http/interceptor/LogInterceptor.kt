/*
 * Wraps OkHttp's HttpLoggingInterceptor so that its lines go to the local log when
 * HttpManager.debug is set and to every listener in HttpManager.logList. register remembers the
 * wrapper so that setLevel can change its level later.
 */
package com.tordatix.http.interceptor

import com.tordatix.http.HttpManager
import com.tordatix.http.config.Level
import com.tordatix.http.utils.inlinePrintLog
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

object LogInterceptor {

    /**
     * Only the interceptor from the latest register call is kept, so setLevel reaches only that
     * one.
     */
    private var loggingInterceptor: HttpLoggingInterceptor? = null

    private fun log(info: String) {
        val value = HttpManager
        if (value.debug) inlinePrintLog("LogInterceptor", info)
        value.logList.forEach {
            it.invoke(info)
        }
    }

    private fun intercept(
        logging: HttpLoggingInterceptor,
        chain: Interceptor.Chain
    ): Response {
        val request = chain.request()
        // Multipart requests always bypass logging; a missing body or content type counts as not
        // multipart.
        val isMultipart = request.body?.contentType()?.type?.equals("multipart", true) == true
        // This is checked on every request, so clearing debug and the listeners stops logging even
        // at a high level.
        val logIntercept = shouldLog() && !isMultipart
        var response = if (logIntercept) {
            logging.intercept(chain)
        } else {
            chain.proceed(request)
        }
        return response
    }

    private fun shouldLog() = HttpManager.debug || HttpManager.logList.isNotEmpty()

    fun register(@Level level: Int): Interceptor {
        val logging = HttpLoggingInterceptor(::log)
        // The level is fixed here: if there is neither debug nor a listener at this point, it
        // stays NONE until setLevel runs.
        logging.level = if (shouldLog()) {
            Level.convert(level)
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
        loggingInterceptor = logging
        return Interceptor {
            intercept(logging, it)
        }
    }

    fun setLevel(level: HttpLoggingInterceptor.Level) {
        loggingInterceptor?.level = if (shouldLog()) {
            level
        } else {
            HttpLoggingInterceptor.Level.NONE
        }
    }
}
