/*
 * Reads and changes the navigation bar of an Activity's window. Its height comes from the
 * framework dimension resource, its visibility from the root window insets, and its icon lightness
 * and show/hide state go through the insets controller returned by SystemUiUtil. All members are
 * stateless and act on the given Activity at call time.
 */
package com.tordatix.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowInsetsCompat
import com.tordatix.utils.top.resources

class NavigationBarUtil {

    companion object {
        /**
         * 获取底部导航栏高度（px）
         * @return 导航栏高度
         */
        @SuppressLint("InternalInsetResource")
        fun getNavBarHeight(): Int {
            return resources.run {
                // getIdentifier returns 0 when the dimension is not found, and
                // getDimensionPixelSize then throws Resources.NotFoundException. The value is the
                // resource size, not a sign that a bar is actually shown.
                getDimensionPixelSize(getIdentifier("navigation_bar_height", "dimen", "android"))
            }
        }

        /**
         * 判断导航栏图标和文字是否为亮色
         * @param activity 活动窗口对象
         * @return 导航栏是否为亮色
         */
        fun isNavigationBarLight(activity: Activity): Boolean {
            return SystemUiUtil.getInsetsController(activity).isAppearanceLightNavigationBars
        }

        /**
         * 判断导航栏是否可见
         * @param activity 活动窗口对象
         * @return 导航栏是否可见
         */
        fun isNavigationBarVisible(activity: Activity): Boolean {
            val rootWindowInsets: WindowInsetsCompat? = SystemUiUtil.getRootWindowInsets(activity)
            // Null insets, as before the view is attached, count as visible.
            return rootWindowInsets?.isVisible(WindowInsetsCompat.Type.navigationBars()) ?: true
        }

        /**
         * 设置导航栏背景色
         * @param activity 活动窗口对象
         * @param color 颜色值
         */
        fun setNavigationBarColor(activity: Activity, color: Any) {
            // Strings go through Color.parseColor, for example "#FF0000", which throws on bad
            // text; values of other types are silently ignored.
            when (color) {
                is String -> activity.window.navigationBarColor = Color.parseColor(color)
                is Int -> activity.window.navigationBarColor = color
                else -> Unit
            }
        }

        /**
         * 设置导航栏图标和文字颜色是否为亮色
         * @param isLight 是否为亮色
         * @param activity 活动窗口对象
         */
        fun setNavigationBarLight(isLight: Boolean, activity: Activity) =
            SystemUiUtil.getInsetsController(activity).setAppearanceLightNavigationBars(isLight)

        /**
         * 隐藏导航栏
         * @param activity 活动窗口对象
         */
        fun hideNavigationBars(activity: Activity) =
            SystemUiUtil.getInsetsController(activity).hide(WindowInsetsCompat.Type.navigationBars())

        /**
         * 显示导航栏
         * @param activity 活动窗口对象
         */
        fun showNavigationBars(activity: Activity) =
            SystemUiUtil.getInsetsController(activity).show(WindowInsetsCompat.Type.navigationBars())

    }


}
