/*
 * Builds the HTTP layer: the setters collect base URL, log level, service factory, timeouts (in
 * seconds), extra interceptors, error handler and debug flag, and init puts the OkHttp client and
 * Retrofit into HttpManager. It also keeps the common headers (addHeard) that every request
 * fills in, and the registered suppliers of further headers (commHeardInterceptorMap).
 */
package com.tordatix.http

import android.app.Application
import com.tordatix.http.config.Level
import com.tordatix.http.config.TimeConfig
import com.tordatix.http.factory.RetrofitFactory
import com.tordatix.http.interceptor.LogInterceptor
import com.tordatix.http.interceptor.ProxyCheckInterceptor
import com.tordatix.http.interceptor.ReplaceTimeInterceptor
import com.tordatix.http.interceptor.ReplaceUrlInterceptor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object HttpConfig {
    private var baseUrl = ""
    @Level private var logLevel = Level.BODY
    private var factory: RetrofitFactory<*>? = null
    private var readTime = TimeConfig()
    private var writeTime = TimeConfig()
    private var connectTime = TimeConfig()
    private val interceptors = CopyOnWriteArrayList<Interceptor>()
    private var errorHandler: ((Throwable) -> Unit)? = null
    private var debug = true

    private val commonHeads = ConcurrentHashMap<String, String>()
    val commHeardInterceptorMap: MutableList<(HashMap<String, String>) -> Unit> = CopyOnWriteArrayList()

    fun setBaseUrl(url: String) = apply { baseUrl = url }
    fun setLogLevel(@Level level: Int) = apply { logLevel = level }
    fun setFactory(factory: RetrofitFactory<*>) = apply { this.factory = factory }
    fun setReadTime(seconds: Long) = apply { readTime = TimeConfig(TimeUnit.SECONDS, seconds) }
    fun setWriteTime(seconds: Long) = apply { writeTime = TimeConfig(TimeUnit.SECONDS, seconds) }
    fun setConnectTime(seconds: Long) = apply { connectTime = TimeConfig(TimeUnit.SECONDS, seconds) }
    fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }
    fun setErrorHandler(handler: (Throwable) -> Unit) = apply { errorHandler = handler }
    fun setDebug(debug: Boolean) = apply { this.debug = debug }

    /** A header every request gets unless it sets the key itself (e.g. Authorization). */
    fun addHeard(key: String, value: String) = apply { commonHeads[key] = value }

    /** Hands each common header to [action]. */
    fun registerCommonHead(action: (String, String) -> Unit) {
        commonHeads.forEach { (key, value) -> action(key, value) }
    }

    /** Registers a supplier that fills further headers into the map it is given before each call. */
    fun registerCommonHead(action: (HashMap<String, String>) -> Unit) {
        commHeardInterceptorMap.add(action)
    }

    fun init(application: Application) {
        HttpManager.context = application
        HttpManager.config = HttpManager.config.copy(
            baseUrl = baseUrl, connectTime = connectTime, readTime = readTime, writeTime = writeTime,
            heard = commonHeads, debug = debug
        )
        HttpManager.level = logLevel
        HttpManager.errorHandler = errorHandler
        HttpManager.factory = factory
        val builder = OkHttpClient.Builder()
            .connectTimeout(connectTime.time, connectTime.timeUnit)
            .readTimeout(readTime.time, readTime.timeUnit)
            .writeTimeout(writeTime.time, writeTime.timeUnit)
            .addInterceptor(ProxyCheckInterceptor())
            .addInterceptor(ReplaceUrlInterceptor())
            .addInterceptor(ReplaceTimeInterceptor())
        interceptors.forEach { builder.addInterceptor(it) }
        // Last, so it logs the request as it goes out.
        builder.addInterceptor(LogInterceptor.register(logLevel))
        HttpManager.client = builder.build()
        HttpManager.retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(HttpManager.client)
            // bodies given as maps or beans (e.g. CommunityService.deleteCollect) go out as JSON
            .addConverterFactory(GsonConverterFactory.create(HttpManager.gson))
            .build()
    }
}
