/*
 * Turns packed look colors into Compose colors or hex strings.
 */
@file:JvmName("WelfareLookKt")

package com.rainy.check.reward.ui

import androidx.compose.ui.graphics.Color

fun Int.welfareColor(): Color = Color(this)

/**
 * Masking drops alpha, so 0xB8000000 gives "#000000".
 */
fun Int.welfareHex(): String = String.format("#%06X", 0xFFFFFF and this)
