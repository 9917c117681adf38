/*
 * Data binding adapters for SettingItem attributes, each writing one binding variable or changing
 * a child view's background or layout params. Attributes such as title and detail have Int and
 * String overloads chosen by the bound value's type. Colours set here are replaced by
 * SettingItem's own styling on a configuration change.
 */
package com.tordatix.ui.view

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import com.tordatix.utils.dp2px
import kotlin.jvm.JvmStatic

object SettingItemAdapter {

    @JvmStatic
    @BindingAdapter("detail")
    fun SettingItem.setDetail(@StringRes string: Int) {
        // Int overloads of detail and title treat the value as a string resource id; String
        // overloads set the text as given.
        binding.detail = resources.getString(string)
    }

    @JvmStatic
    @BindingAdapter("title")
    fun SettingItem.setTitle(@StringRes string: Int) {
        binding.title = resources.getString(string)
    }

    @JvmStatic
    @BindingAdapter("detail")
    fun SettingItem.setDetail(into: String) {
        binding.detail = into
    }

    @JvmStatic
    @BindingAdapter("title")
    fun SettingItem.setTitle(into: String) {
        binding.title = into
    }

    @JvmStatic
    @BindingAdapter("background_color")
    fun SettingItem.setBgColor(color: Any) {
        // A String goes through Color.parseColor, which throws on a malformed value, and an Int is
        // used as a packed colour; any other type leaves the background unchanged.
        when (color) {
            is String -> {
                binding.rootLayout.setBackgroundColor(Color.parseColor(color))
            }
            is Int -> {
                binding.rootLayout.setBackgroundColor(color)
            }
        }
    }

    @JvmStatic
    @BindingAdapter("background_res")
    fun SettingItem.setBgRes(bgRes: Int) {
        // Replaces whatever colour background_color or applyStyle set.
        binding.rootLayout.setBackgroundResource(bgRes)
    }

    /** 描述颜色 */
    @JvmStatic
    @BindingAdapter("desc_color")
    fun SettingItem.setDescColor(@ColorInt descColor: Int) {
        binding.descColor = descColor
    }

    /** 隐藏左边图片 */
    @JvmStatic
    @BindingAdapter("gone_image")
    fun SettingItem.setGoneImage(goneImage: Boolean) {
        binding.goneImage = goneImage
    }

    /** 隐藏底部线 */
    @JvmStatic
    @BindingAdapter("gone_line")
    fun SettingItem.setGoneLine(goneLine: Boolean) {
        // Writes the same variable SettingItem sets to true at construction.
        binding.gone = goneLine
    }

    /** 隐藏右边划出 */
    @JvmStatic
    @BindingAdapter("gone_right")
    fun SettingItem.setGoneRight(goneImage: Boolean) {
        binding.goneRight = goneImage
    }

    @JvmStatic
    @BindingAdapter("height")
    fun SettingItem.setHeight(height: Int) {
        // Changes the existing layout params in place, using the value from dp2px.
        binding.rootLayout.layoutParams.height = dp2px(height)
    }

    @JvmStatic
    @BindingAdapter("icon")
    fun SettingItem.setIcon(icon: Int) {
        // The icon attribute goes into lineColor, icon_next into icon, and line_color into
        // iconNext.
        binding.lineColor = icon
    }

    @JvmStatic
    @BindingAdapter("icon_next")
    fun SettingItem.setIconNext(iconNext: Int) {
        binding.icon = iconNext
    }

    @JvmStatic
    @BindingAdapter("icon_size")
    fun SettingItem.setIconSize(size: Int) {
        // Width and height get the same value, so the icon is square.
        binding.iconView.layoutParams.apply {
            height = dp2px(size)
            width = dp2px(size)
        }
    }

    @JvmStatic
    @BindingAdapter("line_color")
    fun SettingItem.setLineColor(@ColorInt lineColor: Int) {
        binding.iconNext = lineColor
    }

    @JvmStatic
    @BindingAdapter("title_color")
    fun SettingItem.setTitleColor(@ColorInt titleColor: Int) {
        binding.titleColor = titleColor
    }

    // Static-call forms of the extensions above, for Kotlin callers that write
    // SettingItemAdapter.setTitle(item, title) as Java does.
    @JvmName("setTitleOf") fun setTitle(item: SettingItem, into: String) = item.setTitle(into)
    @JvmName("setDetailOf") fun setDetail(item: SettingItem, into: String) = item.setDetail(into)
    @JvmName("setBgColorOf") fun setBgColor(item: SettingItem, color: Any) = item.setBgColor(color)
    @JvmName("setTitleColorOf") fun setTitleColor(item: SettingItem, @ColorInt titleColor: Int) = item.setTitleColor(titleColor)
    @JvmName("setGoneImageOf") fun setGoneImage(item: SettingItem, goneImage: Boolean) = item.setGoneImage(goneImage)
    @JvmName("setGoneLineOf") fun setGoneLine(item: SettingItem, goneLine: Boolean) = item.setGoneLine(goneLine)
    @JvmName("setHeightOf") fun setHeight(item: SettingItem, height: Int) = item.setHeight(height)
}
