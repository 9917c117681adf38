/*
 * Pops the today-dot's scale up to 1 with a bouncy spring, but only after a fixed pause.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import kotlinx.coroutines.delay

suspend fun revealTodayDotScale(todayDotScale: Animatable<Float, AnimationVector1D>) {
    // If the coroutine is cancelled during this 420 ms wait, the scale never animates.
    delay(420)
    todayDotScale.animateTo(
        1f,
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMediumLow)
    )
}
