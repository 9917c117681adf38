/*
 * Shared card animation specs: a fade tween on a curve that rises quickly and then eases to rest,
 * and a spring for bounds changes.
 */
package com.tordatix.coin.ui.compose.theme

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween

object CapMotion {
    val fastOutSlowIn = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)

    fun <T> cardFadeTween(durationMs: Int = 220): TweenSpec<T> = tween(
        durationMillis = durationMs,
        easing = fastOutSlowIn,
    )

    /**
     * A damping ratio just below 1 allows a slight overshoot before settling.
     */
    fun <T> cardBoundsSpring(): SpringSpec<T> = spring(
        dampingRatio = 0.88f,
        stiffness = 400f,
    )
}
