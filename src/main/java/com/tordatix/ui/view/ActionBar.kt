/*
 * Inflates a data-bound action bar layout into this LinearLayout and fills its colour and drawable
 * variables from resources, at construction and again on every configuration change.
 */
package com.tordatix.ui.view

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.rainy.ui.view.R
import com.rainy.ui.view.databinding.ViewActionBarBinding
import kotlin.jvm.JvmOverloads

class ActionBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?= null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in init, so it is always set once the constructor returns; ActionBarAdapter writes
     * through it.
     */
    lateinit var binding: ViewActionBarBinding

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.view_action_bar,this,true)
        binding.bgColor = resources.getColor(R.color.action_bar_title_color)
        binding.titleColor = R.drawable.view_action_back
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Re-reads the colour for the new configuration, which also overwrites any bgColor or
        // titleColor a binding adapter set earlier.
        binding.bgColor = resources.getColor(R.color.action_bar_title_color)
        binding.titleColor = R.drawable.view_action_back
    }
}
