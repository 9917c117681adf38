/*
 * Makes short vibrations and blocks overlapping requests with a flag that a delayed main-thread
 * task clears. The vibrator is fetched when the object is first used, so Utils.init must come
 * first.
 */
package com.tordatix.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibratorUtil {
    private val vibrator = Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    private var vibrating = false
    var isEnable = true

    private fun doVibrate(duration: Long) {
        if (!vibrator.hasVibrator() || vibrating) return
        vibrating = true
        vibrator.cancel()
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
        // The flag clears after duration plus 20 ms, kept between 30 and 120 ms: 10 gives 30, 50
        // gives 70, and 200 gives 120.
        runUIThread((duration + 20).coerceIn(30L, 120L)) {
            vibrating = false
        }
    }

    fun vibrate(milliseconds: Long = 10L) {
        if (!isEnable) return
        doVibrate(milliseconds)
    }
}
