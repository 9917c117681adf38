/*
 * Snaps a non-top card's drag offset back to centre at once, leaving the top card's offset
 * untouched.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.ui.geometry.Offset

suspend fun quizCardSnapBack(isTop: Boolean, offset: Animatable<Offset, AnimationVector2D>) {
        if (isTop) return
        // 非顶层卡片直接复位到中心
        offset.snapTo(Offset.Zero)
    }
