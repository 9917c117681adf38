/*
 * Stand-in for Toaster (com.hjq.toast): shows the text as a plain short android Toast from the
 * application context given to init. Like the library, show must be called on the main thread.
 */
package com.hjq.toast

import android.app.Application
import android.widget.Toast

object Toaster {
    private lateinit var application: Application

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }

    @JvmStatic
    fun show(text: CharSequence?) {
        Toast.makeText(application, text, Toast.LENGTH_SHORT).show()
    }
}
