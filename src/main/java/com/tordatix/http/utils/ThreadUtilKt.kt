/*
 * Top-level wrappers that forward to ThreadUtil's companion, so callers skip the companion prefix.
 */
@file:JvmName("ThreadUtilKt")

package com.tordatix.http.utils

fun isMainThread(): Boolean {
    return ThreadUtil.isMainThread()
}
fun runIOThread(action: () -> Unit) {
    ThreadUtil.runIOThread { action() }
}

fun runUIThread(delay: Long? = null, action: () -> Unit) {
    ThreadUtil.runUIThread(delay, action)
}
