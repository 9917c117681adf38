/*
 * Color helpers for the point history screen: a luminance test for dark colors, and parsing of
 * optional hex strings that falls back to a given ARGB Int.
 */
@file:JvmName("PointFlowActKt")

package com.tordatix.models.account.act

import androidx.compose.ui.graphics.Color

internal fun Color.isDark() = red * 0.2126f + green * 0.7152f + blue * 0.0722f < 0.5f

internal fun String?.toComposeColor(defaultColor: Int): Color {
    if (isNullOrBlank()) return Color(defaultColor)
    return Color(runCatching { android.graphics.Color.parseColor(this) }.getOrDefault(defaultColor))
}
