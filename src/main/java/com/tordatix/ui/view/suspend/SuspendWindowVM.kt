/*
 * A singleton that passes overlay permission checks, overlay service start and stop, and
 * accessibility service calls to a SuspendUtil and an AccessibilityUtil. Each helper is created
 * only on first use. isShowAccess is shared state that WorkAccessibilityService observes to show
 * or remove its floating view, and mapService holds LiveData flags keyed by string.
 */
package com.tordatix.ui.view.suspend

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tordatix.ui.view.suspend.utils.AccessibilityUtil
import com.tordatix.ui.view.suspend.utils.SuspendUtil

/**
 * 悬浮窗权限工具
 */
object SuspendWindowVM : ViewModel() {

    private val suspendUtil by lazy { SuspendUtil() }
    private val accessibilityUtil by lazy { AccessibilityUtil() }
    /**
     * LinkedHashMap keeps keys in insertion order.
     */
    internal val mapService: MutableMap<String, MutableLiveData<Boolean>> = LinkedHashMap()

    /**
     * 检查悬浮窗权限
     */
    fun checkSuspendPermission(): Boolean {
        return suspendUtil.commonROMPermissionCheck()
    }

    /**
     * 动态请求悬浮窗权限
     * @param context Activity
     * @param yes 请求成功回调
     * @param no 请求失败回调
     */
    fun checkSuspendedWindowPermission(
        context: Activity,
        isGotoSetting: Boolean = true,
        isShowToast: Boolean = true,
        no: (() -> Unit)? = null,
        yes: () -> Unit
    ) {
        suspendUtil.checkSuspendedWindowPermission(context, isGotoSetting, isShowToast, no, yes)
    }

    /**
     * 开启无障碍服务设置页
     */
    fun openAccessPage() {
        accessibilityUtil.startPermission()
    }

    /**
     * 设置服务类
     */
    fun setService(clz: Class<*>) {
        accessibilityUtil.setService(clz)
    }

    /**
     * 开启悬浮窗
     */
    fun start(clz: Class<*>, serviceId: String) {
        suspendUtil.start(clz, serviceId)
    }

    /**
     * 开启无障碍悬浮窗
     */
    fun startAccess() {
        accessibilityUtil.start()
    }

    /**
     * 停止悬浮窗
     */
    fun stop(clz: Class<*>, serviceId: String) {
        suspendUtil.stop(clz, serviceId)
    }

    /**
     * 停止无障碍悬浮窗
     */
    fun stopAccess() {
        accessibilityUtil.stop()
    }

    /**
     * 服务是否在运行
     */
    fun checkServiceRun(clz: Class<*>): Boolean {
        // Goes through SuspendUtil directly rather than the lazy instance, so this check never
        // creates the helper.
        return SuspendUtil.isServiceRunning(clz)
    }

    /**
     * 是否显示
     */
    internal var isShowAccess: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }

    /**
     * Returns the same map instance typed as read-only, so callers cannot add keys through it but
     * can still set each MutableLiveData.
     */
    fun getMapService(): Map<String, MutableLiveData<Boolean>> {
        return mapService
    }

}
