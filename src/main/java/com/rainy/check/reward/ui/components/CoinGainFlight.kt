/*
 * Plays a one-shot coin burst: a single 640 ms progress value t drives five coins from a point at
 * mid-width and 55% down the box toward rewardEndInRoot. The box must report its size before
 * anything is drawn, and every coin is removed once t reaches 1.
 */
package com.rainy.check.reward.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.rainy.check.reward.ui.GoldCoin

/** 入账飞币：几枚金币从屏幕中部飞向 [rewardEndInRoot]（余额数字处）后淡出 */
@Composable
fun CoinGainFlight(rewardEndInRoot: Offset) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    val t = remember { Animatable(0f) }
    LaunchedEffect(Unit) { t.animateTo(1f, tween(640, easing = FastOutSlowInEasing)) }
    Box(Modifier.fillMaxSize().onSizeChanged { size = it }) {
        if (size == IntSize.Zero || t.value >= 1f) return@Box
        val start = Offset(size.width / 2f, size.height * 0.55f)
        repeat(5) { i ->
            val p = (t.value * 1.25f - i * 0.06f).coerceIn(0f, 1f)
            // A fan that closes in flight: at p = 0 the coins sit −36, −18, 0, 18 and 36 px off
            // the path, and the offset shrinks to 0 on arrival.
            val spread = (i - 2) * 18f * (1f - p)
            Box(
                Modifier.graphicsLayer {
                    translationX = lerp(start.x, rewardEndInRoot.x, p) + spread
                    translationY = lerp(start.y, rewardEndInRoot.y, p)
                    // Fades only to 0.4 opacity; the coins actually vanish through the early
                    // return once t hits 1.
                    alpha = 1f - p * 0.6f
                },
            ) { GoldCoin(size = 20.dp) }
        }
    }
}
