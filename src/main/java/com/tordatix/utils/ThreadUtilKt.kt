/*
 * Top-level wrappers forward to ThreadUtil and are exposed to Java as static methods of
 * ThreadUtilKt.
 */
@file:JvmName("ThreadUtilKt")

package com.tordatix.utils

fun isMainThread(): Boolean {
    return ThreadUtil.isMainThread()
}

fun runIOThread(action: () -> Unit) {
    ThreadUtil.runIOThread {
        action()
    }
}

fun runUIThread(delay: Long? = null, action: () -> Unit) {
    ThreadUtil.runUIThread(delay, action)
}
