/*
 * Wraps content in a Material theme built from the Cap palette. It also provides a dotted page
 * background drawn on a Canvas and a bold label with an outline. The outline comes from rendering
 * the same text twice in one centered Box, an outline pass under a fill pass. All values are fixed
 * apart from the composable parameters.
 */
package com.tordatix.coin.ui.compose.theme

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Only these roles are set, so every other Material role keeps the lightColorScheme defaults.
 */
private val CapLightColors = lightColorScheme(
    primary = CapColors.accentPurple,
    onPrimary = Color.White,
    background = CapColors.pageBg,
    onBackground = CapColors.textPrimary,
    surface = Color.White,
    onSurface = CapColors.textPrimary,
)

@Composable
fun CapTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = CapLightColors,
        content = content,
    )
}

@Composable
fun DotsBackground(
    modifier: Modifier = Modifier,
    backgroundColor: Color = CapColors.pageBg,
    dotColor: Color = CapColors.dotColor.copy(alpha = 0.65f),
    spacing: Dp = 24.dp,
    radius: Dp = 1.dp,
) {
    Canvas(modifier = modifier) {
        // The background is filled before the dots, so the dots sit on top of it.
        drawRect(color = backgroundColor)
        val step = spacing.toPx()
        val r = radius.toPx()
        // Spacing of zero or less would never advance x or y and would loop forever, so the grid
        // is skipped and only the fill is drawn.
        if (step <= 0f) return@Canvas
        // Dots start half a step in: at 24dp spacing and density 2, the step is 48px, so dots fall
        // at 24, 72, 120 px, and so on, while inside the canvas.
        var y = step * 0.5f
        while (y < size.height) {
            var x = step * 0.5f
            while (x < size.width) {
                drawCircle(color = dotColor, radius = r, center = androidx.compose.ui.geometry.Offset(x, y))
                x += step
            }
            y += step
        }
    }
}

@Composable
fun StickerStrokeText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 16.sp,
    textColor: Color = CapColors.textPrimary,
    strokeColor: Color = Color.White,
    strokeWidth: Dp = 5.dp,
    maxLines: Int = 2,
) {
    val density = LocalDensity.current
    // Stroke expects a width in pixels, so the dp width is converted with the current density.
    val strokePx = with(density) { strokeWidth.toPx() }
    val baseStyle = androidx.compose.ui.text.TextStyle(
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = fontSize * 1.2f,
    )
    // Both Text calls share the style, maxLines and overflow, so their layouts line up exactly.
    // The stroke pass comes first, so the fill covers the inner half of the outline and only the
    // part outside each glyph shows.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Stroke pass
        Text(
            text = text,
            style = baseStyle.copy(
                color = strokeColor,
                drawStyle = androidx.compose.ui.graphics.drawscope.Stroke(
                    width = strokePx,
                    join = androidx.compose.ui.graphics.StrokeJoin.Round,
                ),
            ),
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
        // Fill pass
        Text(
            text = text,
            style = baseStyle.copy(color = textColor),
            maxLines = maxLines,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
