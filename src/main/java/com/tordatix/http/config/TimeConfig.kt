/*
 * Pairs a timeout amount with its unit, defaulting to ten seconds.
 */
package com.tordatix.http.config

import java.util.concurrent.TimeUnit

data class TimeConfig(
    var timeUnit: TimeUnit = TimeUnit.SECONDS,
    var time: Long = 10,
)
