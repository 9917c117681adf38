/*
 * Runs work either on a shared pool of 20 background threads or on the main thread through one
 * Handler bound to the main Looper, with an optional delay.
 */
package com.tordatix.http.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class ThreadUtil {
    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val ioExecutor: ExecutorService = Executors.newFixedThreadPool(20)

        fun isMainThread(): Boolean {
            // Threads with no Looper get null from myLooper, so this returns false for them.
            return Looper.getMainLooper() == Looper.myLooper()
        }
        fun runIOThread(action: () -> Unit) {
            ioExecutor.execute {
                action()
            }
        }

        fun runUIThread(delay: Long? = null, action: () -> Unit) {
            // With a null delay the action is posted at once; any given delay, including 0, goes
            // through postDelayed.
            if (null != delay) {
                mainHandler.postDelayed({ action() }, delay)
            } else {
                mainHandler.post { action() }
            }
        }

    }
}
