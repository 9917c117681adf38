/*
 * Runs work either on a shared pool of background threads or on the main thread through one
 * Handler bound to the main Looper, and tells whether the caller is already on the main thread.
 */
package com.tordatix.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class ThreadUtil {

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
        private val threadCounter = AtomicInteger(1)
        /**
         * Because the LinkedBlockingQueue is unbounded, tasks beyond the four core threads wait in
         * the queue rather than adding threads. Core threads also time out after 60 s idle, so an
         * idle pool shrinks to none.
         */
        private val ioExecutor = ThreadPoolExecutor(
            4,
            16,
            60,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
            ::createIoThread
        ).also {
            it.allowCoreThreadTimeOut(true)
        }

        private fun createIoThread(runnable: Runnable): Thread {
            return Thread(runnable, "soul-io-${threadCounter.getAndIncrement()}").apply {
                // Daemon threads do not keep the JVM alive.
                isDaemon = true
            }
        }

        fun isMainThread(): Boolean {
            return Looper.getMainLooper() == Looper.myLooper()
        }

        fun runIOThread(action: () -> Unit) {
            ioExecutor.execute(action)
        }

        fun runUIThread(delay: Long? = null, action: () -> Unit) {
            if (delay != null) {
                // delay is in milliseconds, and null posts the action with no delay.
                mainHandler.postDelayed(action, delay)
            } else {
                mainHandler.post(action)
            }
        }
    }
}
