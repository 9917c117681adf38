/*
 * Start-up state of the ad SDK. init marks the SDK ready (this build's ad SDK needs no handshake);
 * runWhenReady runs its work on the main thread once the SDK is ready, or its fallback when
 * timeoutMs passes first. Work queued before init runs as soon as init is called.
 */
package com.tordatix.topon

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.tordatix.log.KLog
import com.tordatix.topon.config.TopOnConfig

object TopOnSdk {
    private val handler = Handler(Looper.getMainLooper())

    /** Only read and written on the main thread. */
    private var ready = false

    /** Work waiting for init, each with its pending timeout. */
    private val waiting = mutableListOf<Pair<() -> Unit, Runnable>>()

    fun init(application: Application, config: TopOnConfig, channel: String, isDebug: Boolean) {
        KLog.i("TopOnSdk init appId=${config.id} channel=$channel debug=$isDebug")
        onMain {
            ready = true
            val pending = waiting.toList()
            waiting.clear()
            pending.forEach { (onReady, timeout) ->
                handler.removeCallbacks(timeout)
                onReady()
            }
        }
    }

    fun runWhenReady(timeoutMs: Long, onReady: () -> Unit, onTimeout: () -> Unit) {
        onMain {
            if (ready) {
                onReady()
                return@onMain
            }
            lateinit var entry: Pair<() -> Unit, Runnable>
            val timeout = Runnable {
                if (waiting.remove(entry)) onTimeout()
            }
            entry = onReady to timeout
            waiting.add(entry)
            handler.postDelayed(timeout, timeoutMs)
        }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }
}
