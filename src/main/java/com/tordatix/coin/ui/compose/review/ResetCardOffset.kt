/*
 * Springs a card's offset back to the origin with a low bounce and medium-low stiffness,
 * suspending until the spring settles.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset

suspend fun resetCardOffset(offset: Animatable<Offset, AnimationVector2D>) {
    offset.animateTo(
        Offset.Zero,
        spring(dampingRatio = Spring.DampingRatioLowBouncy, stiffness = Spring.StiffnessMediumLow)
    )
}
