/*
 * The address the app's HTTP layer talks to: the system property coin.baseUrl when it is set
 * (e.g. http://127.0.0.1:8765/ for the backend stand-in in stubs/server), else the given default.
 */
package com.garletro.http.plugin

const val BASE_URL_PROPERTY = "coin.baseUrl"

fun baseUrlSetting(default: String): String =
    System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: default
