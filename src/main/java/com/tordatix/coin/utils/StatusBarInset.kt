/*
 * Sets up an edge-to-edge window and attaches window-inset listeners that add status-bar, cutout,
 * navigation-bar or keyboard heights to a view's padding or margin. enable is meant to run first
 * so that content draws under the system bars. The other helpers then capture the view's current
 * padding or margin as a base, recompute base plus inset on every dispatch and finish with
 * requestApplyInsets. Each listener returns the insets unchanged. Because the base is read at call
 * time, calling a helper twice on the same view takes the already padded value as the new base.
 */
package com.tordatix.coin.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Edge-to-edge 工具集。
 *
 * 给视图设置 windowInsets 监听，把 **状态栏 / 导航栏 Inset 高度 加到 原有 padding 或 margin 上**，
 * 原有 padding / margin 作为基准保持不变。
 */
object StatusBarInset {

    /**
     * Status bars and display cutout are combined, so a notch taller than the status bar still
     * sets the top height; a combined mask gives the larger value on each side.
     */
    private fun topTypes(): Int =
        WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout()

    /**
     * 给视图补上 inset 高度（自带监听 + requestApplyInsets）。
     * @param top    为 true 时把状态栏+刘海补到顶部 padding
     * @param bottom 为 true 时把导航栏（includeIme 为 true 时还有键盘）补到底部 padding
     */
    fun apply(view: View, top: Boolean, bottom: Boolean, includeIme: Boolean = true) {
        // Both bases are read once, before any inset is added; later dispatches always start again
        // from these values, so the insets never pile up.
        val basePaddingTop = view.paddingTop
        val basePaddingBottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val topInset = if (top) insets.getInsets(topTypes()).top else 0
            val bottomInset = if (bottom) {
                val mask = WindowInsetsCompat.Type.navigationBars() or
                        (if (includeIme) WindowInsetsCompat.Type.ime() else 0)
                // With the IME included, the bottom is the larger of the nav bar and the keyboard,
                // not their sum: nav 48 and keyboard 300 gives 300, and base 16 then gives padding
                // 316.
                insets.getInsets(mask).bottom
            } else 0
            val newTop = basePaddingTop + topInset
            val newBottom = basePaddingBottom + bottomInset
            // Padding is only set when the value changes, which avoids a relayout on dispatches
            // that bring the same insets.
            if (v.paddingTop != newTop || v.paddingBottom != newBottom) {
                v.setPadding(v.paddingLeft, newTop, v.paddingRight, newBottom)
            }
            insets
        }
        // Requesting a dispatch makes the listener run even if the insets were already delivered
        // before it was attached.
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * 开启 edge-to-edge：内容顶到状态栏、底到导航栏。
     * @param lightBars 亮色 UI（白底/浅色渐变）为 true，状态栏/导航栏用深色图标；
     *                  深色 UI 为 false，用浅色图标。
     */
    fun enable(activity: Activity, lightBars: Boolean) {
        val window = activity.window
        val sdk = Build.VERSION.SDK_INT
        // SDK 35 以下给 ComponentActivity 额外装上 EdgeToEdge 的系统栏样式。
        if (sdk < Build.VERSION_CODES.VANILLA_ICE_CREAM && activity is ComponentActivity) {
            // 状态栏/导航栏都设成透明，由各页自己的背景铺过去；图标深浅交给 setLightBars 统一决定。
            val dark = SystemBarStyle.dark(Color.TRANSPARENT)
            val light = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
            activity.enableEdgeToEdge(statusBarStyle = if (lightBars) light else dark, navigationBarStyle = if (lightBars) light else dark)
        }
        // This runs on every SDK level, including when the branch above is skipped, so content
        // always draws behind the bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setLightBars(activity, lightBars)
        if (sdk >= Build.VERSION_CODES.P) {
            // Reassigning window.attributes is what makes the window take up the modified layout
            // params; this runs only on P and later.
            window.attributes = window.attributes.apply { layoutInDisplayCutoutMode = 1 }
        }
        // 关掉系统栏对比度遮罩，避免系统在栏下垫一层半透明衬底。
        if (sdk in Build.VERSION_CODES.Q until Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // These two calls run only from Q up to below 35.
            window.isStatusBarContrastEnforced = false
            window.isNavigationBarContrastEnforced = false
        }
    }

    /**
     * 给装饰视图（ActionBar/底部栏）的系统栏留出避让高度。
     *
     * 在根布局下查找 `action_bar` / `ll_buy_footer`，各自补 inset 作顶/底 padding。
     * 找不到 `ll_buy_footer` 且 [padRootNav] 为 true 时，给根布局补底部导航避让。
     */
    fun padDecor(activity: Activity, padRootNav: Boolean) {
        // If the content view or its first child is missing, the method does nothing and attaches
        // no listener.
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val root = content.getChildAt(0) ?: return
        val actionBar = findByEntryName(root, "action_bar")
        val buyFooter = findByEntryName(root, "ll_buy_footer")
        // With no action bar, no footer and no root padding wanted, no listener is installed at
        // all.
        if (actionBar == null && buyFooter == null && !padRootNav) return

        val actionBarBase = actionBar?.paddingTop ?: 0
        val footerBase = buyFooter?.paddingBottom ?: 0
        val rootBase = root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val top = insets.getInsets(topTypes()).top
            // Here the bottom always includes the IME, unlike apply, where that is optional.
            val bottom = insets.getInsets(
                WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.ime()
            ).bottom
            if (actionBar != null) {
                val newTop = actionBarBase + top
                if (actionBar.paddingTop != newTop) {
                    actionBar.setPadding(
                        actionBar.paddingLeft, newTop,
                        actionBar.paddingRight, actionBar.paddingBottom
                    )
                }
            }
            when {
                // The footer takes priority, so the root is padded only when no ll_buy_footer view
                // exists and padRootNav is true.
                buyFooter != null -> {
                    val newBottom = footerBase + bottom
                    if (buyFooter.paddingBottom != newBottom) {
                        buyFooter.setPadding(
                            buyFooter.paddingLeft, buyFooter.paddingTop,
                            buyFooter.paddingRight, newBottom
                        )
                    }
                }
                padRootNav -> {
                    val newBottom = rootBase + bottom
                    if (v.paddingBottom != newBottom) {
                        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, newBottom)
                    }
                }
            }
            insets
        }
        ViewCompat.requestApplyInsets(root)
    }

    /** 在宿主树里按资源简名递归查找视图（找不到或资源无名称返回 null）。 */
    private fun findByEntryName(view: View, name: String): View? {
        // getResourceEntryName throws for ids that have no resource name; the exception is
        // swallowed and the search goes on into the children.
        if (view.id != View.NO_ID) {
            try {
                if (view.resources.getResourceEntryName(view.id) == name) return view
            } catch (e: Exception) {
            }
        }
        // The search is depth-first and checks a view before its children, so the first match in
        // tree order is returned.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findByEntryName(view.getChildAt(i), name)?.let { return it }
            }
        }
        return null
    }

    /** 把状态栏+刘海高度补到视图顶部 padding。 */
    fun padHeader(view: View) {
        apply(view, top = true, bottom = false)
    }

    /** 把导航栏高度补到视图底部 margin。 */
    fun padMarginBottom(view: View) {
        // A view whose layout params are not margin params gets no listener.
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val baseMarginBottom = lp.bottomMargin
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
                val newMargin = baseMarginBottom + bottomInset
                if (mlp.bottomMargin != newMargin) {
                    mlp.bottomMargin = newMargin
                    // Assigning layoutParams back is what makes the view apply the new margin.
                    v.layoutParams = mlp
                }
            }
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * 把状态栏+刘海高度补到视图顶部 margin。
     */
    fun padMarginTop(view: View) {
        val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val baseMarginTop = lp.topMargin
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val topInset = insets.getInsets(topTypes()).top
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { mlp ->
                val newMargin = baseMarginTop + topInset
                if (mlp.topMargin != newMargin) {
                    mlp.topMargin = newMargin
                    v.layoutParams = mlp
                }
            }
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * 设置状态栏 / 导航栏图标颜色。
     * @param light `true` = 深色图标（适合浅背景），`false` = 浅色图标（适合深背景）
     */
    fun setLightBars(activity: Activity, light: Boolean) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        // true gives dark icons for light backgrounds, and the same value is used for both the
        // status bar and the navigation bar.
        controller.isAppearanceLightStatusBars = light
        controller.isAppearanceLightNavigationBars = light
    }

    /**
     * 清掉 [android.R.id.content] 的补白，之后每次 inset 下发时都清回 0，
     * 让内容直接顶到状态栏/导航栏之下。
     */
    fun stripContentPadding(activity: Activity) {
        val content = activity.findViewById<View>(android.R.id.content) ?: return
        // The padding is cleared now, and the listener clears it again whenever a dispatch finds
        // it nonzero.
        content.setPadding(0, 0, 0, 0)
        ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
            if (v.paddingTop != 0 || v.paddingBottom != 0 || v.paddingLeft != 0 || v.paddingRight != 0) {
                v.setPadding(0, 0, 0, 0)
            }
            insets
        }
        ViewCompat.requestApplyInsets(content)
    }
}
