/*
 * Shows detail content full-screen, growing out of an optional source rectangle and fading in. One
 * progress value from 0 to 1 drives both alpha and a scale centred on that rectangle. The body
 * gets an exit callback that plays the animation backwards and then calls onFinish. With no
 * rectangle, content shows at full size and exits at once.
 */
package com.tordatix.coin.ui.act

import android.graphics.RectF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.tordatix.coin.ui.compose.theme.CapMotion
import kotlinx.coroutines.launch

/**
 * 详情页展开容器：spring 微弹 0→1，以来源区域为缩放中心（仅缩放与透明度动画）。
 */
@Composable
private fun DetailExpandContainer(
    sourceRect: RectF?,
    onFinish: () -> Unit,
    body: @Composable (() -> Unit) -> Unit
) {
    // Progress starts at 0 only when a source exists, so a null rect skips the entry animation
    // entirely.
    val progress = remember { Animatable(if (sourceRect != null) 0f else 1f) }
    val scope = rememberCoroutineScope()
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var exitStarted by remember { mutableStateOf(false) }

    LaunchedEffect(sourceRect) {
        if (sourceRect != null) {
            // A damping ratio below 1 lets progress overshoot 1 slightly; alpha is clamped, but
            // scale briefly exceeds 1.
            progress.animateTo(1f, spring(dampingRatio = 0.86f, stiffness = 400f))
        }
    }
    val triggerExit: () -> Unit = {
        if (!exitStarted) {
            // The guard makes repeated exit calls do nothing, so onFinish runs at most once.
            exitStarted = true
            if (sourceRect == null) onFinish() else scope.launch {
                progress.animateTo(0f, tween(220, easing = CapMotion.fastOutSlowIn))
                onFinish()
            }
        }
    }
    val p = progress.value
    val cw = containerSize.width
    val ch = containerSize.height
    // The pivot is the source centre as a fraction of the container, kept away from the edges;
    // before the first measurement it falls back to the middle.
    val pivX = if (sourceRect != null && cw > 0)
        (sourceRect.centerX() / cw).coerceIn(0.05f, 0.95f) else 0.5f
    val pivY = if (sourceRect != null && ch > 0)
        (sourceRect.centerY() / ch).coerceIn(0.05f, 0.95f) else 0.5f
    // For example, a 300px-wide rect in a 1080px container gives 0.28, which is clamped to 0.32,
    // so scale runs from 0.32 to 1.
    val fromRatio = if (sourceRect != null && cw > 0)
        (sourceRect.width() / cw).coerceIn(0.32f, 0.65f) else 1f
    val scale = fromRatio + (1f - fromRatio) * p

    Box(
        Modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it }
            .alpha(p.coerceIn(0f, 1f))
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                transformOrigin = TransformOrigin(pivX, pivY)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The body calls triggerExit to start the reverse animation, and onFinish fires when it
        // ends.
        body(triggerExit)
    }
}
