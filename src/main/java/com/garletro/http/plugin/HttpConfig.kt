/*
 * Mutable connect, read and write timeouts, each defaulting to 10, that HttpPlugin passes to the
 * HTTP client.
 */
package com.garletro.http.plugin

data class HttpConfig(
    var connectTime: Long = 10,
    var readTime: Long = 10,
    var writeTime: Long = 10
)
