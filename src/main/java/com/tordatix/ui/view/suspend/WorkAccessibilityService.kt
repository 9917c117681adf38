/*
 * A base accessibility service that shows a data-bound floating view in an overlay window and acts
 * as its own LifecycleOwner, so LiveData observers and the binding follow the service. Once
 * connected, it observes SuspendWindowVM.isShowAccess: true inflates getLayoutId into a
 * SuspendFrameLayout, makes it draggable when isCanMove allows, adds it to the WindowManager and
 * calls viewCreate. False, or onDestroy, removes the view. Subclasses supply the layout, parameter
 * tweaks and view setup through SuspendImpl.
 */
package com.tordatix.ui.view.suspend

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tordatix.ui.view.suspend.impl.SuspendImpl
import com.tordatix.ui.view.suspend.view.SuspendFrameLayout
import com.tordatix.utils.toast

abstract class WorkAccessibilityService<T : ViewDataBinding> :
    AccessibilityService(), LifecycleOwner, SuspendImpl<T> {

    companion object

    /**
     * Driven by hand from the service callbacks: created in onCreate, started on connect or
     * onStart, stopped on unbind and destroyed in onDestroy; observers only receive values while
     * the registry is started.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Set before showFloatView and cleared in removeFloatView, so repeated true values never add
     * the view twice.
     */
    private var isShown = false

    // 用于在系统顶层显示的布局
    private var floatLayout: SuspendFrameLayout? = null

    /**
     * Assigned only in showFloatView, and floatLayout is non-null only after that, so
     * removeFloatView never reads it uninitialised.
     */
    private lateinit var windowManager: WindowManager

    private lateinit var binding: T

    private var isServiceConnected: Boolean = false
    private var isObserving: Boolean = false

    private fun observeShowAccess() {
        // Stops a second observer from being registered if onServiceConnected runs again.
        if (isObserving) {
            return
        }
        isObserving = true
        SuspendWindowVM.isShowAccess.observe(this) { isShow ->
            if (isServiceConnected) {
                if (isShow && !isShown) {
                    isShown = true
                    showFloatView()
                } else if (!isShow && isShown) {
                    removeFloatView()
                }
            } else {
                toast("服务没有准备好")
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Fetches the system service on each call; showFloatView stores its own copy in the
     * windowManager field.
     */
    override fun getWindowManager(): WindowManager {
        return getSystemService(WINDOW_SERVICE) as WindowManager
    }

    /**
     * 初始化 WindowManager.LayoutParams 悬浮窗参数
     */
    override fun getWindowsLayoutParams(): WindowManager.LayoutParams {
        val params = WindowManager.LayoutParams()
        // From Android 8 the accessibility overlay type is used, which an accessibility service
        // can add without the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // android 8.0 兼容
            params.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // android 9 兼容
                params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        // 设置悬浮窗参数
        params.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSPARENT
        return params
    }


    override fun onServiceConnected() {
        super.onServiceConnected()
        // Moving to STARTED before observing makes the new observer active at once, so a true
        // already held in isShowAccess shows the view immediately.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        isServiceConnected = true
        observeShowAccess()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {}

    override fun onUnbind(intent: Intent?): Boolean {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // The view is removed before ON_DESTROY, which also detaches the isShowAccess observer.
        removeFloatView()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
        isServiceConnected = false
    }

    override fun onInterrupt() {}

    override fun onCreate() {
        super.onCreate()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    private fun removeFloatView() {
        // Does nothing when no view is shown, so onDestroy is fine without a prior show.
        val floatView = floatLayout ?: return
        // Any failure from removeView is ignored so the state below is still reset.
        try {
            windowManager.removeView(floatView)
        } catch (e: Throwable) {
        }
        floatLayout = null
        isShown = false
    }

    private fun showFloatView() {
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        /**
         * 获取手机 DisplayMetrics 用于适配不同屏幕
         */
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // 设置悬浮窗参数
        val params = getWindowsLayoutParams()
        // Lets the subclass change the parameters before the window is added.
        setLayoutParams(params)
        // 绑定 XML 布局
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(this), getLayoutId(), null, false)
        floatLayout = SuspendFrameLayout(this).apply {
            // The layout receives a lambda, so it asks the subclass afresh each time rather than
            // storing one answer.
            actionSkip = {
                this@WorkAccessibilityService.isSkipOnInterceptTouchEvent()
            }
        }
        floatLayout?.addView(binding.root)
        // 判断是否可以移动
        if (isCanMove()) {
            // 绑定悬浮窗移动事件
            val suspendWindowTouch = SuspendWindowViewTouchListener(params, windowManager)
            floatLayout?.setOnTouchListener(suspendWindowTouch)
        }
        // 将悬浮窗添加到 WindowManager
        windowManager.addView(floatLayout, params)
        // viewCreate runs after the window is added, and the binding gets its lifecycle owner only
        // afterwards.
        viewCreate(binding)
        binding.lifecycleOwner = this;
    }

}
