/*
 * Fades an alpha value up to fully opaque over a fixed 320 ms tween, suspending until the fade
 * ends.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun revealHeroAlpha(heroAlpha: Animatable<Float, AnimationVector1D>) {
    heroAlpha.animateTo(1f, tween(320))
}
