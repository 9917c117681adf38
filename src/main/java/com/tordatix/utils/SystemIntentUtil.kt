/*
 * Starts an Activity class from the application context with FLAG_ACTIVITY_NEW_TASK, which a
 * non-Activity context needs, and the optional action can edit the Intent before the start.
 */
package com.tordatix.utils

import android.content.Intent

class SystemIntentUtil {

    companion object {

        fun startAct(cls: Class<*>, action: ((it: Intent) -> Unit)? = null) {
            Utils.getApp().apply {
                Intent(this, cls).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    action?.invoke(this)
                }.also {
                    startActivity(it)
                }
            }
        }
    }

}
