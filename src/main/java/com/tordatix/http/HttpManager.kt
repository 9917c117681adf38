/*
 * Holds the HTTP layer once HttpConfig.init has built it: the app context, the OkHttp client and
 * Retrofit instance, the service factory, the shared Gson, the debug flag, the global log level,
 * the log listeners and the error handler.
 */
package com.tordatix.http

import android.content.Context
import com.google.gson.Gson
import com.tordatix.http.config.Config
import com.tordatix.http.config.Level
import com.tordatix.http.factory.RetrofitFactory
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object HttpManager {
    lateinit var context: Context
    lateinit var client: OkHttpClient
    lateinit var retrofit: Retrofit
    var factory: RetrofitFactory<*>? = null
    val gson: Gson = Gson()
    var config = Config()
    val debug: Boolean
        get() = config.debug
    @Level var level: Int = Level.BODY

    /** Every logged HTTP line also goes to these listeners. */
    val logList: MutableList<(String) -> Unit> = CopyOnWriteArrayList()
    var errorHandler: ((Throwable) -> Unit)? = null
}
