/*
 * A settings row that inflates a data-bound layout into this LinearLayout, fills its icon and
 * colours from resources and starts with the bottom line hidden. applyStyle runs again on each
 * configuration change so resource colours follow the new configuration, overwriting values
 * SettingItemAdapter set.
 */
package com.tordatix.ui.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.rainy.ui.view.R
import com.rainy.ui.view.databinding.ViewSettingItemBinding
import kotlin.jvm.JvmOverloads

/**
 *@desc SettingItem 设置行
 */
class SettingItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var binding: ViewSettingItemBinding
    /**
     * Read only by applyStyle; it is still true during construction, so setting it false only
     * stops restyling on later configuration changes.
     */
    var isUseConfigChange = true

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_setting_item, this, true)
        applyStyle()
        // gone is the variable the gone_line adapter writes, so the row starts without its bottom
        // line until that attribute says otherwise.
        binding.gone = true
    }

    private fun applyStyle() {
        if (isUseConfigChange.not()) {
            return
        } else {
            binding.icon = R.drawable.view_setting_more
            binding.titleColor =  resources.getColor(R.color.setting_item_title_color)
            binding.descColor = resources.getColor(R.color.setting_item_desc_color)
            binding.iconNext = resources.getColor(R.color.setting_item_line_color)
            binding.rootLayout.setBackgroundColor(resources.getColor(R.color.main_parent_bg_color))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        applyStyle()
    }

    companion object
}
