/*
 * Color helpers shared by the account screens. They turn optional hex strings from intent extras
 * into Compose colors with a resource or fixed fallback, pick a readable text color by luminance,
 * and tint the status and navigation bars to match the page.
 */
@file:JvmName("AccountActKt")

package com.tordatix.models.account.act

import android.app.Activity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.rainy.util.R

internal fun Color.ink() = if (isDarkColor()) Color(0xFFEDEDED) else Color(0xFF151515)

private fun Color.isDarkColor(): Boolean {
    // Channels are in 0..1 and green weighs most. For example, pure red gives 0.2126, which is
    // below 0.5, so it counts as dark and gets light ink.
    val luma = red * 0.2126f + green * 0.7152f + blue * 0.0722f
    return luma < 0.5f
}

internal fun Activity.applyPageBars(page: Color) {
    // Masking drops alpha so the hex always has six digits. For example, opaque white 0xFFFFFFFF
    // becomes #FFFFFF.
    val hex = String.format("#%06X", page.toArgb() and 0xFFFFFF)
    ImmersionBar.with(this)
        .statusBarColor(hex)
        .navigationBarColor(hex)
        .statusBarDarkFont(!page.isDarkColor())
        .init()
}

internal fun Activity.aboutCardColor(hex: String?): Color {
    val argb = ContextCompat.getColor(this,R.color.main_parent_bg_color)
    if (hex.isNullOrBlank()) {
        return Color(argb)
    }
    // A string that parseColor rejects falls back to the resource color instead of throwing.
    return Color(runCatching { android.graphics.Color.parseColor(hex) }.getOrDefault(argb))
}

internal fun Activity.aboutPageColor(hex: String?): Color {
    val argb = ContextCompat.getColor(this,R.color.main_bg)
    if (hex.isNullOrBlank()) {
        return Color(argb)
    }
    return Color(runCatching { android.graphics.Color.parseColor(hex) }.getOrDefault(argb))
}

internal fun String?.toLogoutColor(): Color {
    if (isNullOrBlank()) return Color(0xFFEDEDF0)
    // -0x121210 is the same ARGB bits as 0xFFEDEDF0, so blank and unparsable input both give one
    // color.
    return Color(runCatching { android.graphics.Color.parseColor(this) }.getOrDefault(-0x121210))
}
