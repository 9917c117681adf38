/*
 * Date helpers between epoch milliseconds and text, with the device's default time zone and
 * locale. time2Data gives 0 for text that doesn't match the pattern.
 */
package com.tordatix.utils.time

import java.text.SimpleDateFormat
import java.util.Locale

fun time2Format(time: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(time)

@JvmName("longTime2Format")
fun Long.time2Format(pattern: String = "yyyy-MM-dd HH:mm:ss"): String = time2Format(this, pattern)

fun time2Current(pattern: String): String = time2Format(System.currentTimeMillis(), pattern)

fun time2Data(date: String, pattern: String): Long =
    runCatching { SimpleDateFormat(pattern, Locale.getDefault()).parse(date)?.time }.getOrNull() ?: 0L
