package com.tordatix.log

import android.util.Log

/** The app's log: info lines only while debugging (init(debug)), errors always. */
object KLog {
    private const val TAG = "KLog"

    private var debug = false

    fun init(debug: Boolean) {
        this.debug = debug
    }

    fun i(msg: String) = i(TAG, msg)

    fun i(tag: String, msg: String) {
        if (debug) Log.i(tag, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }

    fun e(msg: String, t: Throwable) {
        Log.e(TAG, msg, t)
    }
}
