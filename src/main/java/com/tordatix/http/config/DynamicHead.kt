/*
 * Defines reserved header names, each built from one shared prefix, that a request can carry to
 * have ReplaceUrlInterceptor or ReplaceTimeInterceptor change its base URL or timeouts.
 */
package com.tordatix.http.config

internal object DynamicHead {
    private const val HEAD_PREFIX = "Android_Rainy_Head"
    private const val baseUrlKey = "${HEAD_PREFIX}com.rainy.moya.config.DynamicHead.baseurl"
    private const val connectTimeKey =
        "${HEAD_PREFIX}com.rainy.moya.config.DynamicHead.connectTime"
    private const val readTimeKey =
        "${HEAD_PREFIX}com.rainy.moya.config.DynamicHead.readTime"
    private const val writeTimeKey =
        "${HEAD_PREFIX}com.rainy.moya.config.DynamicHead.writeTime"

    /**
     * These public vals expose the private constants to the rest of the module.
     */
    val DYNAMIC_BASE_URL = baseUrlKey
    val DYNAMIC_TIME_CONNECT = connectTimeKey
    val DYNAMIC_TIME_READ = readTimeKey
    val DYNAMIC_TIME_WRITE = writeTimeKey
}
