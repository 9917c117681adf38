/*
 * Shows a Toaster message, calling it directly on the main thread and otherwise posting it there
 * through runUIThread.
 */
package com.tordatix.utils

import com.hjq.toast.Toaster

class ToastUtil {

    companion object {

        fun toast(into: String) {
            when (isMainThread()) {
                true -> Toaster.show(into)
                else -> runUIThread {
                    Toaster.show(into)
                }
            }
        }
    }
}
