/*
 * What a floating-window service's subclass supplies: the layout and its setup, the window and its
 * parameters, and whether the window can be dragged or lets its children keep the touches.
 */
package com.tordatix.ui.view.suspend.impl

import android.view.WindowManager
import androidx.databinding.ViewDataBinding

interface SuspendImpl<T : ViewDataBinding> {

    fun getLayoutId(): Int

    fun getWindowManager(): WindowManager

    fun getWindowsLayoutParams(): WindowManager.LayoutParams

    /** 添加到窗口前修改参数 */
    fun setLayoutParams(params: WindowManager.LayoutParams)

    fun isCanMove(): Boolean

    /** 悬浮窗添加后 */
    fun viewCreate(binding: T)

    fun isSkipOnInterceptTouchEvent(): Boolean
}
