/*
 * Holds the application context for the other utilities and initializes Toaster. init must run
 * before getApp, or the lateinit access throws.
 */
package com.tordatix.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.hjq.toast.Toaster

@SuppressLint("StaticFieldLeak")
object Utils {

    private lateinit var context: Context

    fun init(context: Context) {
        this.context = context.applicationContext
        Toaster.init(context.applicationContext as Application)
    }

    fun getApp() = this.context

    /** Property form of getApp() for Kotlin callers (`Utils.app`). */
    val app: Context @JvmName("app") get() = context

}
