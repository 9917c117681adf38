/*
 * Jumps a card's offset straight to the given position with no animation, stopping any offset
 * animation already running.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

suspend fun snapCardOffset(offset: Animatable<Offset, AnimationVector2D>, nextOffset: Offset) {
    offset.snapTo(nextOffset)
}
