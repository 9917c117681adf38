/*
 * The accessibility floating window: opens the system's accessibility settings, and shows or
 * hides the WorkAccessibilityService's view through SuspendWindowVM.isShowAccess. start opens the
 * settings instead while the service set by setService is not enabled.
 */
package com.tordatix.ui.view.suspend.utils

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.tordatix.ui.view.suspend.SuspendWindowVM
import com.tordatix.utils.Utils

class AccessibilityUtil {

    private var service: Class<*>? = null

    fun startPermission() {
        Utils.app.startActivity(
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun setService(clz: Class<*>) {
        service = clz
    }

    fun start() {
        if (isEnabled()) SuspendWindowVM.isShowAccess.value = true else startPermission()
    }

    fun stop() {
        SuspendWindowVM.isShowAccess.value = false
    }

    private fun isEnabled(): Boolean {
        val clz = service ?: return false
        val enabled = Settings.Secure.getString(
            Utils.app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val name = ComponentName(Utils.app, clz)
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == name }
    }
}
