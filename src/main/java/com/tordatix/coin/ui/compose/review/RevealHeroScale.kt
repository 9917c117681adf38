/*
 * Grows a scale value to 1 with a medium-bouncy, low-stiffness spring, so it overshoots a little
 * before settling. The call returns only once the spring comes to rest.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

suspend fun revealHeroScale(heroScale: Animatable<Float, AnimationVector1D>) {
    heroScale.animateTo(
        1f,
        spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow)
    )
}
