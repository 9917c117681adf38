/*
 * Checks the overlay permission and starts or stops a service class, recording whether it runs in
 * SuspendWindowVM.mapService, keyed by serviceId. Both start and stop first ask isServiceRunning,
 * which searches the ActivityManager's running-service list. As a result, start never launches a
 * service that is already running, and stop only calls stopService when one is found. Each start
 * replaces the id's LiveData with a new one holding true, after setting the old one to false. Each
 * stop sets the entry to false and removes it, so after stop there is no entry for that id.
 */
package com.tordatix.ui.view.suspend.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.tordatix.ui.view.suspend.SuspendWindowVM
import com.tordatix.utils.Utils
import com.tordatix.utils.toast

class SuspendUtil {

    companion object {
        @SuppressLint("ServiceCast")
        fun isServiceRunning(serviceClass: Class<*>): Boolean {
            val activityManager =
                Utils.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Int.MAX_VALUE asks for every running entry. A service matches when its component
            // class name equals the fully qualified name of serviceClass.
            val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)
            for (service in runningServices) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * 检查悬浮窗权限
     *
     * @param context       上下文
     * @param isGotoSetting 是否跳转到设置
     */
    fun checkSuspendedWindowPermission(
        context: Activity,
        isGotoSetting: Boolean = true,
        isShowToast: Boolean = true,
        no: (() -> Unit)? = null,
        yes: () -> Unit,
    ) {
        // With permission, only yes runs. Without it, no runs first, and then the optional toast
        // and the settings screen follow.
        if (commonROMPermissionCheck()) {
            // 有悬浮窗权限
            yes()
        } else {
            // 没有悬浮窗权限
            no?.invoke()
            if (isShowToast) {
                toast("请开启悬浮窗权限")
            }
            if (isGotoSetting) {
                //申请权限
                val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION")
                intent.setData(Uri.parse("package:" + context.packageName))
                // Request code 0, so the outcome is delivered to the calling Activity's
                // onActivityResult.
                context.startActivityForResult(intent, 0)
            }
        }
    }

    fun commonROMPermissionCheck(): Boolean {
        return try {
            val clazz: Class<*> = Settings::class.java
            val canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context::class.java)
            // Settings.canDrawOverlays is called through reflection, static so the receiver is
            // null, with the application context.
            canDrawOverlays.invoke(null, Utils.app) as Boolean
        } catch (e: Exception) {
            Log.getStackTraceString(e)
            // Any exception, such as the method not being found, makes the check report that
            // permission is granted.
            true
        }
    }

    fun start(clz: Class<*>, serviceId: String) {
        val runService = isServiceRunning(clz)
        if (!runService) {
            val intent = Intent(Utils.app, clz)
            // From Android O on, startForegroundService is used, and the service must then call
            // startForeground itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Utils.app.startForegroundService(intent)
            } else {
                Utils.app.startService(intent)
            }
        }
        // Observers of the previous LiveData are told false before it is dropped. A fresh
        // MutableLiveData(true) then takes its place, so new observers see the new run.
        SuspendWindowVM.mapService[serviceId]?.let {
            it.value = false
        }
        SuspendWindowVM.mapService.remove(serviceId) // 先删除key
        val liveData = MutableLiveData(true)
        SuspendWindowVM.mapService[serviceId] = liveData
    }

    fun stop(clz: Class<*>, serviceId: String) {
        if (isServiceRunning(clz)) {
            Utils.app.stopService(Intent(Utils.app, clz))
        }
        val liveData = SuspendWindowVM.mapService[serviceId]
        // An unknown serviceId skips the update, and the remove below does nothing.
        if (liveData != null) {
            liveData.value = false
        }
        SuspendWindowVM.mapService.remove(serviceId)
    }

}
