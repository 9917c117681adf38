/*
 * Waits, then fades the stickers' alpha up to fully opaque.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.delay

suspend fun revealStickersAlpha(stickersAlpha: Animatable<Float, AnimationVector1D>) {
    // The 260 ms wait plus the 340 ms tween leaves the stickers opaque about 600 ms after the call
    // starts.
    delay(260)
    stickersAlpha.animateTo(1f, tween(340))
}
