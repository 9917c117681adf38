/*
 * Flies the top quiz card off screen in its swipe direction, then tells the caller which way it
 * went.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset

import com.tordatix.coin.db.ClothesDB

suspend fun quizCardFlyOut(
        isTop: Boolean,
        flyDirection: Int,
        cardWidthPx: Float,
        offset: Animatable<Offset, AnimationVector2D>,
        onFlyOutComplete: (Boolean) -> Unit,
        words: List<ClothesDB>
    ) {
        // Only the top card with a nonzero direction moves; otherwise nothing animates and the
        // callback never fires.
        if (!isTop || flyDirection == 0) return
        // 1) 卡片飞出屏幕
        val flyX = if (flyDirection > 0) cardWidthPx * 1.7f else -cardWidthPx * 1.7f
        // The target is 1.7 card widths sideways, so a 400px card goes to x = ±680, lifted 28px,
        // over 250 ms. animateTo suspends, so the callback runs only after the card has left.
        offset.animateTo(
            Offset(flyX, -28f),
            tween(250, 0, FastOutSlowInEasing)
        )
        // 2) 通知父层飞出完成
        onFlyOutComplete(flyDirection > 0)
        // 3) 只有一张牌时原地复位
        if (words.size <= 1) offset.snapTo(Offset.Zero)
    }
