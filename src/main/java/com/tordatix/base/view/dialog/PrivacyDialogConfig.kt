/*
 * Immutable settings bundle whose defaults cover every field, so callers override only what they
 * need through named arguments or copy().
 */
package com.tordatix.base.view.dialog

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.rainy.base.R

/**
 * Equality and copy() come from the data class and compare all six fields.
 */
data class PrivacyDialogConfig(
    val widthScale: Float = 0.80f,
    val radius: Float = 30f,
    val cancelOnBack: Boolean = false,
    val cancelOnTouchOutside: Boolean = false,
    @ColorInt val linkColor: Int = Color.parseColor("#778FD0"),
    @LayoutRes val layoutId: Int = R.layout.dialog_privacy,
)
