/*
 * Reads and changes an Activity's status bar. Its height comes from the platform dimension
 * resource, while visibility and icon appearance go through the insets controller and root insets
 * that SystemUiUtil builds from the Activity's window and decor view.
 */
package com.tordatix.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.tordatix.utils.top.getResources

class StatusBarUtil {

    companion object {

        @SuppressLint("InternalInsetResource")
        fun getStateBarHeight(): Int {
            var statusBarHeight = 0
            // getIdentifier returns 0 when the platform has no such dimension, and the height then
            // stays 0.
            val resourceId: Int =
                getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId)
            }
            return statusBarHeight
        }

        fun hideStatusBars(activity: Activity) {
            SystemUiUtil.getInsetsController(activity)
                .hide(WindowInsetsCompat.Type.statusBars())
        }

        fun isStatusBarLight(activity: Activity): Boolean {
            val windowInsetsController: WindowInsetsControllerCompat =
                SystemUiUtil.getInsetsController(activity)
            return windowInsetsController.isAppearanceLightStatusBars()
        }

        fun isStatusBarVisible(activity: Activity): Boolean {
            val getRootWindowInsets = SystemUiUtil.getRootWindowInsets(activity)
            // Root insets are null before the decor view is attached, and that case counts as
            // visible.
            return if (getRootWindowInsets == null) true else getRootWindowInsets
                    .isVisible(WindowInsetsCompat.Type.statusBars())
        }

        /**
         * A String goes through Color.parseColor, for example "#FF0000", which throws on an
         * unparsable value. An Int is used as an ARGB color, and any other type is ignored.
         */
        fun setStatusBarColor(activity: Activity, color: Any) {
            if (color is String) {
                activity.window.statusBarColor = Color.parseColor(color)
            } else if (color is Int) {
                activity.window.statusBarColor = color
            }
        }

        /**
         * true asks for dark status bar icons suited to a light background.
         */
        fun setStatusBarLight(isLight: Boolean, activity: Activity) {
            SystemUiUtil.getInsetsController(activity)
                .isAppearanceLightStatusBars = isLight
        }

        fun showStatusBars(activity: Activity) {
            SystemUiUtil.getInsetsController(activity)
                .show(WindowInsetsCompat.Type.statusBars())
        }
    }

}
