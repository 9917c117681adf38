/*
 * Defines the integer log levels that LogInterceptor.register accepts and maps them onto OkHttp's
 * HttpLoggingInterceptor levels. The IntDef annotation lets lint flag an Int argument that is not
 * one of the four constants.
 */
package com.tordatix.http.config

import androidx.annotation.IntDef
import okhttp3.logging.HttpLoggingInterceptor

/**
 * The values start at 1, so 0 and any other unlisted Int are treated like NONE by convert.
 */
@IntDef(Level.NONE, Level.BASIC, Level.HEADERS, Level.BODY)
annotation class Level {
    companion object {
        /**
         * No logs.
         */
        const val NONE = 1

        /**
         * Logs request and response lines.
         *
         *
         * Example:
         * ```
         * --> POST /greeting http/1.1 (3-byte body)
         *
         * <-- 200 OK (22ms, 6-byte body)
        ` *
         */
        const val BASIC = 2

        /**
         * Logs request and response lines and their respective headers.
         *
         *
         * Example:
         * ```
         * --> POST /greeting http/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         * --> END POST
         *
         * <-- 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         * <-- END HTTP
        ` *
         */
        const val HEADERS = 3

        /**
         * Logs request and response lines and their respective headers and bodies (if present).
         *
         *
         * Example:
         * ```
         * --> POST /greeting http/1.1
         * Host: example.com
         * Content-Type: plain/text
         * Content-Length: 3
         *
         * Hi?
         * --> END POST
         *
         * <-- 200 OK (22ms)
         * Content-Type: plain/text
         * Content-Length: 6
         *
         * Hello!
         * <-- END HTTP
        ` *
         */
        const val BODY = 4

        /**
         * Maps each constant to the OkHttp level of the same name. NONE and any unknown value,
         * such as 0 or 5, both reach the else branch and give Level.NONE, so a bad argument
         * switches logging off and never throws.
         */
        fun convert(@Level level: Int): HttpLoggingInterceptor.Level {
            return when (level) {
                BASIC -> HttpLoggingInterceptor.Level.BASIC
                HEADERS -> HttpLoggingInterceptor.Level.HEADERS
                BODY -> HttpLoggingInterceptor.Level.BODY
                else -> HttpLoggingInterceptor.Level.NONE
            }
        }
    }
}
