/*
 * Moves the splash progress value from startProgress toward endProgress over durationMs and sends
 * it to the activity every 100 ms. start() cancels any earlier run first. The loop runs in the
 * activity's lifecycleScope, so it ends on cancel() or when the activity is destroyed.
 */
package com.tordatix.base.view.act.splash.ui

import androidx.lifecycle.lifecycleScope
import com.tordatix.base.view.act.splash.BaseChinaSplashAct
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplashCountDown(val act: BaseChinaSplashAct) {
    private var job: Job? = null

    fun cancel() {
        job?.cancel()
        job = null
    }

    fun start(durationMs: Long, startProgress: Int, endProgress: Int) {
        cancel()
        job = act.lifecycleScope.launch {
            val start = System.currentTimeMillis()
            // The value is capped one below endProgress, so this loop never reports completion;
            // e.g. 0→100 over 2000 ms gives 49 at 1000 ms, then holds at 99 until cancelled.
            val end = endProgress - 1
            while (isActive) {
                val fraction = (System.currentTimeMillis() - start).toFloat() / durationMs
                val clampedFraction = fraction.coerceAtMost(1f)
                val progress =
                    (startProgress + (end - startProgress) * clampedFraction).toInt()
                        .coerceAtMost(end)
                act.setLoadingProgress(progress)
                delay(100L)
            }
        }
    }
}
