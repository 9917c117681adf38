/*
 * Debugger hook whose show always returns false and ignores the context.
 */
package com.tordatix.topon

import android.content.Context

object TopOnDebugger {
    fun show(context: Context): Boolean {
        return false
    }
}
