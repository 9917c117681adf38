/*
 * The theme tokens under the camelCase names the welfare components import, each read from
 * WelfareTheme.kt's value (the look-driven ones on every read).
 */
package com.rainy.check.reward.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.gyf.immersionbar.ImmersionBar

val welfareTextPrimary: Color get() = WelfareTextPrimary
val welfareTextSecondary: Color get() = WelfareTextSecondary
val welfareGold: Color get() = WelfareGold
val welfareGoldDeep: Color get() = WelfareGoldDeep
val welfareAccent: Color get() = WelfareAccent
val welfareInk: Color get() = WelfareInk
val welfareBg: Color get() = WelfareBg
val welfareCardBg: Color get() = WelfareCardBg
val welfareDialogBg: Color get() = WelfareDialogBg
val welfareDialogScrim: Color get() = WelfareDialogScrim
/**
 * The Dp tokens stay density-independent until drawn. immersionStatusBarHeight shows the reverse
 * step, from pixels to Dp, through LocalDensity.
 */
val welfareCardRadius: Dp get() = WelfareCardRadius
val welfareBannerHeight: Dp get() = WelfareBannerHeight
/**
 * This token is a Brush, not a Color, for APIs that take a Brush, such as
 * Modifier.background(brush).
 */
val welfareVipRedeemCardBrush: Brush get() = WelfareVipRedeemCardBrush

/** 沉浸式状态栏高度 */
@Composable
fun immersionStatusBarHeight(): Dp =
    with(LocalDensity.current) { ImmersionBar.getStatusBarHeight(LocalContext.current).toDp() }
