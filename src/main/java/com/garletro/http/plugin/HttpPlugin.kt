/*
 * Sets up networking at app start, once privacy consent is given; nothing happens before that.
 * afterPrivacy first initializes SecurityManager with the debug flag. It then builds the shared
 * HTTP client from the base URL, the HttpConfig timeouts, a SignInterceptor and a failure handler.
 * Last, it runs the supplied callback.
 */
package com.garletro.http.plugin

import android.app.Application
import com.tordatix.basic.AppPlugin
import com.tordatix.core.manager.CoreFactory
import com.tordatix.http.config.Level
import com.tordatix.utils.security.SecurityManager

class HttpPlugin(
    private val baseUrl: String,
    private val httpConfig: HttpConfig,
    private val isDebug: Boolean,
    private val action: () -> Unit
) : AppPlugin {

    private fun logFailure(it: Throwable) {
        StringBuilder("http failed:").append(it)
    }


    override fun beforePrivacy(application: Application) {

    }

    override fun afterPrivacy(application: Application) {
        // Runs before client setup, because SignInterceptor reads SecurityManager's debug mode on
        // every request.
        SecurityManager.initialize(application, isDebug)
        com.tordatix.http.HttpConfig.setBaseUrl(baseUrl)
            .setLogLevel(if (isDebug) Level.BODY else Level.NONE)
            .setFactory(CoreFactory())
            .setReadTime(httpConfig.readTime)
            .setWriteTime(httpConfig.writeTime)
            .setConnectTime(httpConfig.connectTime)
            .addInterceptor(SignInterceptor())
            .setErrorHandler(::logFailure)
            .setDebug(isDebug)
            .init(application)
        // Runs only after init, so the callback can already make requests with the configured
        // client.
        action.invoke()
    }
}
