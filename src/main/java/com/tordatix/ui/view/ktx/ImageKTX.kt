/*
 * Lets data binding set an integer drawable resource on android:src by calling setImageResource.
 */
package com.tordatix.ui.view.ktx

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic

object ImageKTX {
    @BindingAdapter("android:src")
    @JvmStatic
    internal fun ImageView.setSrc(resource: Int) {
        setImageResource(resource)
    }
}
