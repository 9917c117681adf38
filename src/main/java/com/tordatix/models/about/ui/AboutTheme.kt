/*
 * Turns optional hex colour strings into Compose colours with app resource fallbacks. A colour's
 * luminance then picks a contrasting text colour and drives the ImmersionBar builder chain for the
 * page bars.
 */
package com.tordatix.models.about.ui

import android.app.Activity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.rainy.util.R

/** 用户自定义的卡片/内容区颜色；为空或解析失败回退默认背景 */
fun Activity.aboutCardColor(extra: String?): Color {
    val default = ContextCompat.getColor(this, R.color.main_parent_bg_color)
    val v = extra
    // Null or blank input takes the resource colour directly; a string parseColor rejects, such as
    // "blue1", throws, and runCatching maps that to the same default.
    return if (v.isNullOrBlank()) Color(default)
    else Color(runCatching { android.graphics.Color.parseColor(v) }.getOrDefault(default))
}

/** 用户自定义的「整页背景色」；为空或解析失败回退 main_bg */
fun Activity.aboutPageColor(extra: String?): Color {
    val default = ContextCompat.getColor(this, R.color.main_bg)
    val v = extra
    return if (v.isNullOrBlank()) Color(default)
    else Color(runCatching { android.graphics.Color.parseColor(v) }.getOrDefault(default))
}

/** 按页面背色统一处理状态/导航栏：颜色、深浅字体切换、提交 */
fun Activity.applyPageBars(page: Color) {
    // Masking drops alpha so only RGB is formatted, e.g. opaque white 0xFFFFFFFF gives "#FFFFFF";
    // that one string feeds both colour calls below.
    val hex = "#%06X".format(0xFFFFFF and page.toArgb())
    ImmersionBar.with(this)
        .statusBarColor(hex)
        .navigationBarColor(hex)
        .statusBarDarkFont(!page.isDark())
        .init()
}

/** 深色背景用浅色文字，浅色背景用深色文字 */
fun Color.ink(): Color = if (isDark()) Color(0xFFEDEDED) else Color(0xFF151515)

/** 按相对亮度判断是否为深色 */
fun Color.isDark(): Boolean =
    (red * 0.2126f + green * 0.7152f + blue * 0.0722f) < 0.5f
