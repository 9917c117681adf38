/*
 * Two Compose dialogs draw a pie-slice wheel on a Canvas, spin it with an Animatable, and bring a
 * preselected slice under a fixed pointer at the top. WheelOfferDialog picks a random coin prize
 * from WheelEngine's list and spins only when the confirm action is tapped. When the animation
 * ends, it passes the won amount to onRevealed. WheelSpinGameDialog takes its multipliers and
 * result index from a UiEffect, spins as soon as it is shown, and calls onClaim when it stops. In
 * both dialogs the outcome is fixed before any rotation, and the target angle is computed so the
 * rotation lands on it.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.rainy.check.reward.data.model.UiEffect
import com.rainy.check.reward.engine.WheelEngine
import com.rainy.check.reward.ui.feel.WelfareFeel
import com.rainy.check.reward.ui.welfareAccent
import com.rainy.check.reward.ui.welfareDialogBg
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * Shows a coin wheel whose result is drawn at random on entry; onRevealed receives the coins only
 * after the spin animation has finished.
 */
@Composable
fun WheelOfferDialog(
    coins: Int,
    title: String,
    subtitle: String,
    onRevealed: (Int) -> Unit,
    onCancel: () -> Unit,
) {
    // Both values are keyed on coins, so recompositions caused by spinning or by rotation changes
    // keep the same prize list and winning slice; only a new coins value redraws them.
    val prizes = remember(coins) { WheelEngine.wheelCoinPrizes(coins) }
    val prizeIndex = remember(coins) { Random.nextInt(prizes.size) }
    // The payout is settled here, before the wheel moves; the animation only has to land on
    // prizeIndex.
    val wonCoins = prizes[prizeIndex]
    val spinning = remember { mutableStateOf(false) }
    // Rotation is in clockwise degrees and applies to the Canvas only. With 6 prizes and
    // prizeIndex 2 the target is 360 − 2.5·60 + 1800 = 2010, which is 210 mod 360. Slice 2's
    // centre at 60° therefore moves to 270°, the top.
    val rotation = remember { Animatable(0f) }
    // This scope is bound to the composition, so leaving it cancels a running spin and onRevealed
    // is not reached.
    val scope = rememberCoroutineScope()
    // Read during composition because the launch block runs outside it, and WelfareFeel.tap needs
    // a Context.
    val context = LocalContext.current
    // Five full turns, ending with the chosen slice under the top pointer
    val targetAngle = 360f - (prizeIndex + 0.5f) * (360f / prizes.size) + 1800f

    // Both the system dismiss request and the frame's dismiss route to onCancel, including while
    // the wheel is spinning.
    Dialog(onDismissRequest = onCancel, properties = welfareImmersiveDialogProperties) {
        WelfareDialogRoot(alignment = Alignment.Center) {
            WelfareDialogFrame(onDismiss = onCancel) {
                Column(
                    modifier = Modifier.fillMaxWidth(0.88f).welfareDialogCard()
                        .padding(horizontal = 20.dp, vertical = 22.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(title, color = welfareTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(6.dp))
                    Text(subtitle, color = welfareTextSecondary, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(16.dp))
                    // Stacks three layers in order: the rotating wheel, a fixed centre hub and a
                    // fixed pointer; only the Canvas carries the rotate modifier.
                    Box(Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.Center) {
                        // Rotation pivots on the Canvas centre, which is the wheel centre because
                        // the 200dp canvas is square.
                        Canvas(Modifier.size(200.dp).rotate(rotation.value)) {
                            val n = prizes.size
                            val sweep = 360f / n
                            val colors = listOf(
                                Color(0xFFFF6B6B),
                                Color(0xFFFFC84A),
                                Color(0xFFB8FF2C),
                                Color(0xFF6BCBFF),
                                Color(0xFFFF8AB8),
                                Color(0xFFFF9F1A),
                            )
                            // Slices start at -90°, which is 12 o'clock in Compose's clockwise
                            // angle system, so before rotation slice 0 begins at the top.
                            var start = -90f
                            for (i in 0 until n) {
                                // Colours cycle by index modulo 6. The square of side minDimension
                                // is centred, so the pie stays round even in a non-square canvas.
                                drawArc(
                                    color = colors[i % colors.size],
                                    startAngle = start,
                                    sweepAngle = sweep,
                                    useCenter = true,
                                    topLeft = Offset((size.width - size.minDimension) / 2f, (size.height - size.minDimension) / 2f),
                                    size = Size(size.minDimension, size.minDimension),
                                )
                                start += sweep
                            }
                            // A thin translucent ring is drawn over the outer edge of the slices.
                            drawCircle(
                                color = Color.White.copy(alpha = 0.25f),
                                radius = size.minDimension / 2f,
                                style = Stroke(width = 4.dp.toPx()),
                            )
                            // Labels are drawn through an android.graphics.Paint on the native
                            // canvas. CENTER alignment centres each label horizontally on its x
                            // coordinate.
                            val paint = android.graphics.Paint().apply {
                                isAntiAlias = true
                                textAlign = android.graphics.Paint.Align.CENTER
                                textSize = 14.dp.toPx()
                                color = Color(0xFF1A1A1C).toArgb()
                                typeface = android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD)
                            }
                            val cx = size.width / 2f
                            val cy = size.height / 2f
                            // Labels sit at 0.32 of the side, which is 64% of the wheel's radius;
                            // on 200dp that is 64dp from the centre.
                            val radius = size.minDimension * 0.32f
                            for (i in 0 until n) {
                                // This is the same slice midpoint the target angle is built from,
                                // so each label turns into the pointer together with its slice.
                                val angle = -90f + (i + 0.5f) * sweep
                                val rad = Math.toRadians(angle.toDouble())
                                val tx = cx + (radius * kotlin.math.cos(rad)).toFloat()
                                // drawText's y is the baseline; adding a third of the text size
                                // lowers it so the digits look vertically centred on the point.
                                val ty = cy + (radius * kotlin.math.sin(rad)).toFloat() + paint.textSize / 3f
                                drawContext.canvas.nativeCanvas.drawText("${prizes[i]}", tx, ty, paint)
                            }
                        }
                        // The hub is drawn after the Canvas, so it covers the slice tips, and it
                        // does not rotate.
                        Box(
                            Modifier.size(56.dp).clip(CircleShape).background(welfareDialogBg).border(2.dp, welfareAccent, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("转", color = welfareGold, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        }
                        // The pointer triangle has its apex at the bottom centre and its base
                        // along the top edge, so it points down into the wheel at 12 o'clock.
                        Box(
                            Modifier.align(Alignment.TopCenter).size(18.dp, 22.dp)
                                .clip(GenericShape { size, _ -> moveTo(size.width / 2f, size.height); lineTo(0f, 0f); lineTo(size.width, 0f); close() })
                                .background(welfareAccent),
                        )
                    }
                    Spacer(Modifier.height(18.dp))
                    // Both the label and the enabled state follow spinning, so a repeated tap is
                    // refused by the disabled button and again by the early return.
                    WelfareDialogActions(
                        primaryLabel = if (spinning.value) "转动中…" else "旋转获得金币",
                        onPrimary = {
                            if (spinning.value) return@WelfareDialogActions
                            spinning.value = true
                            scope.launch {
                                // Adds to the current angle over 2.6 s with tween's default
                                // easing. animateTo suspends until the animation finishes, so the
                                // following lines run only after the wheel stops.
                                rotation.animateTo(rotation.value + targetAngle, tween(2600))
                                spinning.value = false
                                WelfareFeel.tap(context)
                                // Runs after the haptic tap; it reports the amount that was fixed
                                // when the dialog was first composed.
                                onRevealed(wonCoins)
                            }
                        },
                        primaryEnabled = !spinning.value,
                    )
                }
            }
        }
    }
}

/**
 * An automatic multiplier wheel driven entirely by the effect; it only signals the caller to claim
 * and never passes an amount.
 */
@Composable
fun WheelSpinGameDialog(
    effect: UiEffect.WheelSpinGame,
    onClaim: () -> Unit,
    onCancel: () -> Unit,
) {
    // Falls back to four default multipliers when the effect supplies none, so the slice count
    // used for sweep is never zero.
    val mults = effect.multipliers.ifEmpty { listOf(2, 3, 5, 8) }
    // Clamps the index into the slice range; with the four default slices, 7 becomes 3 and -1
    // becomes 0.
    val resultIndex = effect.resultIndex.coerceIn(0, mults.lastIndex)
    // Example: with 4 slices and resultIndex 1 the target is 360 − 1.5·90 + 1800 = 2025, which is
    // 225 mod 360. Slice 1's centre at 45° then ends at 270°, the top.
    val rotation = remember { Animatable(0f) }
    val context = LocalContext.current
    // Five full turns, ending with the result slice under the top pointer
    val targetAngle = 360f - (resultIndex + 0.5f) * (360f / mults.size) + 1800f

    // Spins on its own once shown, then claims
    LaunchedEffect(effect.baseCoins, effect.resultIndex) {
        // This runs when the dialog enters composition, and again if baseCoins or resultIndex
        // change. Leaving composition cancels it, which stops the spin before onClaim.
        rotation.animateTo(rotation.value - rotation.value % 360f + targetAngle, tween(2600))
        WelfareFeel.tap(context)
        onClaim()
    }

    // Dismissing at any point, even mid-spin, goes to onCancel; onClaim is then reached only if
    // the effect is not cancelled.
    Dialog(onDismissRequest = onCancel, properties = welfareImmersiveDialogProperties) {
        WelfareDialogRoot(alignment = Alignment.Center) {
            WelfareDialogFrame(onDismiss = onCancel) {
                Column(
                    modifier = Modifier.fillMaxWidth(0.88f).welfareDialogCard()
                        .padding(horizontal = 20.dp, vertical = 22.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(effect.title, color = welfareTextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
                    Spacer(Modifier.height(6.dp))
                    // The subtitle is built from baseCoins alone; the multiplied amount is not
                    // shown in this dialog.
                    Text(
                        "基础 ${effect.baseCoins} 金币 · 转到几倍翻几倍",
                        color = welfareTextSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(Modifier.height(16.dp))
                    Box(Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.Center) {
                        // Draws the same wheel as WheelOfferDialog, except that slices come from
                        // mults, labels carry a × prefix and the text is 16dp.
                        Canvas(Modifier.size(200.dp).rotate(rotation.value)) {
                            val n = mults.size
                            val sweep = 360f / n
                            val colors = listOf(
                                Color(0xFFFF6B6B),
                                Color(0xFFFFC84A),
                                Color(0xFFB8FF2C),
                                Color(0xFF6BCBFF),
                                Color(0xFFFF8AB8),
                                Color(0xFFFF9F1A),
                            )
                            var start = -90f
                            for (i in 0 until n) {
                                drawArc(
                                    color = colors[i % colors.size],
                                    startAngle = start,
                                    sweepAngle = sweep,
                                    useCenter = true,
                                    topLeft = Offset((size.width - size.minDimension) / 2f, (size.height - size.minDimension) / 2f),
                                    size = Size(size.minDimension, size.minDimension),
                                )
                                start += sweep
                            }
                            drawCircle(
                                color = Color.White.copy(alpha = 0.25f),
                                radius = size.minDimension / 2f,
                                style = Stroke(width = 4.dp.toPx()),
                            )
                            val paint = android.graphics.Paint().apply {
                                isAntiAlias = true
                                textAlign = android.graphics.Paint.Align.CENTER
                                // The text is slightly larger than the coin labels, since
                                // multiplier labels are short.
                                textSize = 16.dp.toPx()
                                color = Color(0xFF1A1A1C).toArgb()
                                typeface = android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD)
                            }
                            val cx = size.width / 2f
                            val cy = size.height / 2f
                            val radius = size.minDimension * 0.32f
                            for (i in 0 until n) {
                                val angle = -90f + (i + 0.5f) * sweep
                                val rad = Math.toRadians(angle.toDouble())
                                val tx = cx + (radius * kotlin.math.cos(rad)).toFloat()
                                val ty = cy + (radius * kotlin.math.sin(rad)).toFloat() + paint.textSize / 3f
                                // Labels appear in slice order, matching the index that
                                // resultIndex refers to.
                                drawContext.canvas.nativeCanvas.drawText("×${mults[i]}", tx, ty, paint)
                            }
                        }
                        Box(
                            Modifier.size(56.dp).clip(CircleShape).background(welfareDialogBg).border(2.dp, welfareAccent, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            Text("转", color = welfareGold, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        }
                        // This is the same downward pointer; it marks the slice that the rotation
                        // math lands on.
                        Box(
                            Modifier.align(Alignment.TopCenter).size(18.dp, 22.dp)
                                .clip(GenericShape { size, _ -> moveTo(size.width / 2f, size.height); lineTo(0f, 0f); lineTo(size.width, 0f); close() })
                                .background(welfareAccent),
                        )
                    }
                }
            }
        }
    }
}
