/*
 * Starts an activity named by its class name, for a screen of a part that is not compiled in (the
 * developer menu). A screen the app does not declare is logged, not started.
 */
package com.tordatix.utils

import android.content.ComponentName
import android.content.Intent
import com.tordatix.log.KLog

fun startActByName(className: String) {
    val component = ComponentName(Utils.app, className)
    if (runCatching { Utils.app.packageManager.getActivityInfo(component, 0) }.isFailure) {
        KLog.e("$className is not in this build")
        return
    }
    Utils.app.startActivity(Intent().setComponent(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
