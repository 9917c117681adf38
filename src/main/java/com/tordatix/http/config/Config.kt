/*
 * Holds HTTP client settings: base URL, three timeouts, a concurrent string map `heard` and a
 * debug flag that defaults on.
 */
package com.tordatix.http.config

import java.util.concurrent.ConcurrentHashMap

data class Config(
    var baseUrl: String = "",
    var connectTime: TimeConfig = TimeConfig(),
    var writeTime: TimeConfig = TimeConfig(),
    var readTime: TimeConfig = TimeConfig(),
    var heard: Map<String, String> = ConcurrentHashMap(),
    var debug: Boolean = true,
)
