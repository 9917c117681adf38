/*
 * Click listener that passes a click on only when at least `interval` ms (default 500) have passed
 * since the last click it passed on.
 */
package com.tordatix.handler

import android.os.SystemClock
import android.view.View

class ThrottleClickHandler(interval: Int?, private val callback: View.OnClickListener) :
    View.OnClickListener {
    private val interval: Long = (interval ?: 500).toLong()
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < interval) return
        lastClick = now
        callback.onClick(v)
    }
}
