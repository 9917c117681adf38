/*
 * RewardEffectHost turns one nullable UiEffect into at most one dialog. Game effects go to their
 * own dialogs, with handlers taken from GameEffectCallbacks. Coin grants get an animated
 * celebration card. Any other effect falls back to a plain text shell whose strings come from
 * effectCopy. The celebration card runs two endless loops from one infinite transition, plus a
 * one-shot spring scale keyed on the coin amount. A dialog stays on screen as long as the caller
 * keeps passing the same effect.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.rainy.check.R
import com.rainy.check.reward.data.model.UiEffect
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary

/**
 * Shows nothing of its own and keeps no state. Which dialog appears depends only on the effect
 * argument, and onDismiss only reports the user's request back to the caller.
 */
@Composable
fun RewardEffectHost(
    effect: UiEffect?,
    onDismiss: () -> Unit,
    games: GameEffectCallbacks
) {
    // Binding the subject to current lets each branch read its subtype's fields directly, such as
    // coinPerHit, state or maxBaseCoins.
    when (val current = effect) {
        // A null effect composes nothing. In the red packet branch below, the dialog reports only
        // its hit total, and the effect's coinPerHit is added so the callback gets both values.
        null -> Unit
        is UiEffect.RedPacketRain -> RedPacketRainDialog(current) { total -> games.onRedPacketFinished(total, current.coinPerHit) }
        is UiEffect.DigitFlipGame -> DigitFlipGameDialog(
            state = current.state,
            title = current.title,
            onFlipNextWithAd = games.onDigitFlipNextAd,
            onTakeCurrent = games.onDigitFlipTakeCurrent,
            onCancel = games.onDigitFlipLater,
        )

        is UiEffect.WheelOffer -> WheelOfferDialog(
            coins = current.maxBaseCoins,
            title = current.title,
            subtitle = current.subtitle,
            onRevealed = games.onWheelBaseRevealed,
            onCancel = games.onWheelCancel,
        )

        is UiEffect.WheelSpinGame -> WheelSpinGameDialog(
            effect = current,
            onClaim = games.onWheelClaim,
            onCancel = games.onWheelCancel,
        )

        is UiEffect.CoinsGranted -> CoinGrantedDialog(
            granted = current,
            onDismiss = onDismiss,
            onInflate = games.onInflateReceipt,
        )
        else -> {
            // Since effectCopy covers every subtype without an else, UiEffect is sealed, and this
            // branch is reached only by VipUpgraded and Toast. The Triple destructures into title,
            // body and highlight.
            val (title, content, highlight) = effectCopy(current)
            // Both the dismiss request and the single primary button call onDismiss, so this
            // fallback has no action beyond closing.
            WelfareDialogShell(
                title = title,
                onDismiss = onDismiss,
                primaryText = "继续成长",
                onPrimary = onDismiss,
            ) {
                Text(
                    text = content,
                    color = welfareTextSecondary,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Toast maps to an empty highlight, so both the gap and the gold line are skipped
                // and the body text ends the card.
                if (highlight.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = highlight,
                        color = welfareGold,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * Draws the celebration card for a coin grant. The button shows a task action instead of a plain
 * close when granted.inflateKind is set.
 */
@Composable
private fun CoinGrantedDialog(
    granted: UiEffect.CoinsGranted,
    onDismiss: () -> Unit,
    onInflate: () -> Unit
) {
    // One transition drives both endless loops, and it stops when this dialog leaves composition.
    val infiniteTransition = rememberInfiniteTransition(label = "coin-reward")
    // Turns 0 to 360 degrees over 16 seconds at constant speed. Because 360 looks the same as 0,
    // the default restart at the end of each cycle shows no jump.
    val burstRotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(16_000, easing = LinearEasing),
        ),
        label = "burst-spin",
    )
    // Swings the glow between 0.92 and 1.06 scale over 1.2 seconds. Reverse mode plays it back
    // down again instead of snapping back, so it pulses smoothly.
    val glowScale by infiniteTransition.animateFloat(
        initialValue = 0.92f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(1_200),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "glow-pulse",
    )
    // Remembered so the coin's scale survives recomposition. Starting at 0.72 makes the first
    // frame match the reset value used below.
    val coinDrop = remember { Animatable(0.72f) }
    // Keyed on the coin count, so a new grant with a different amount replays the drop. A grant
    // with the same amount does not restart it.
    LaunchedEffect(granted.amount) {
        // Resetting first means a restarted effect always grows from 0.72, even if the previous
        // spring had already settled at 1.
        coinDrop.snapTo(0.72f)
        // A damping ratio below 1 lets the coin overshoot past full size and settle back, which
        // gives a bounce.
        coinDrop.animateTo(1f, spring(dampingRatio = 0.58f, stiffness = 320f))
    }

    // Back presses and outside taps go to onDismiss, the same as the frame.
    Dialog(
        onDismissRequest = onDismiss,
        properties = welfareImmersiveDialogProperties,
    ) {
        WelfareDialogRoot {
            WelfareDialogFrame(onDismiss = onDismiss) {
                // The card takes 88% of the available width, and the padding keeps text off its
                // edges.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.88f)
                        .welfareDialogCard()
                        .padding(horizontal = 22.dp, vertical = 22.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Box draws its children in order, so the glow sits at the bottom, then the
                    // burst, then the sparks, with the coin on top.
                    Box(
                        modifier = Modifier.size(176.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // glowScale is read inside the graphicsLayer block, so each pulse frame
                        // updates only the layer and does not recompose this image.
                        Image(
                            painter = painterResource(R.drawable.ic_welfare_reward_glow),
                            contentDescription = null,
                            modifier = Modifier
                                .size(168.dp)
                                .graphicsLayer {
                                    scaleX = glowScale
                                    scaleY = glowScale
                                    alpha = 0.9f
                                },
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(welfareGold),
                        )
                        Image(
                            painter = painterResource(R.drawable.ic_welfare_reward_burst),
                            contentDescription = null,
                            modifier = Modifier
                                .size(150.dp)
                                .graphicsLayer {
                                    // The rotation is applied in the layer for the same reason,
                                    // and it spins only the burst image.
                                    rotationZ = burstRotation
                                    alpha = 0.85f
                                },
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(welfareGold),
                        )
                        // Three sparks are placed at fixed offsets inward from three corners of
                        // the 176dp box. The bottom-right corner is left empty.
                        RewardSpark(modifier = Modifier.align(Alignment.TopStart).offset(18.dp, 22.dp))
                        RewardSpark(modifier = Modifier.align(Alignment.TopEnd).offset((-14).dp, 36.dp))
                        RewardSpark(modifier = Modifier.align(Alignment.BottomStart).offset(28.dp, (-18).dp))
                        // The coin drawable is taken from WelfareLooks.current, so its art follows
                        // the active look. The text description gives screen readers a label for
                        // it.
                        Image(
                            painter = painterResource(WelfareLooks.current.rewardCoin),
                            contentDescription = "金币",
                            modifier = Modifier
                                .size(96.dp)
                                .graphicsLayer {
                                    // The spring value is read per frame here, so scaling the coin
                                    // from 0.72 up to 1 does not recompose the column.
                                    scaleX = coinDrop.value
                                    scaleY = coinDrop.value
                                },
                            contentScale = ContentScale.Fit,
                        )
                    }
                    Text(
                        text = granted.title,
                        color = welfareTextPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // The amount is shown with a plus sign, so 50 coins appears as "+50".
                    Text(
                        text = "+${granted.amount}",
                        color = welfareGold,
                        fontSize = 40.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Text(
                        text = "金币",
                        color = welfareGold,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // isNotBlank also hides a subtitle made only of spaces, together with its
                    // spacer.
                    if (granted.subtitle.isNotBlank()) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = granted.subtitle,
                            color = welfareTextSecondary,
                            fontSize = 13.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Spacer(modifier = Modifier.height(18.dp))
                    // When inflateKind is set, the button calls onInflate instead of onDismiss.
                    // The dialog then closes only through the frame or a dismiss request.
                    WelfareDialogPrimaryCta(
                        text = if (granted.inflateKind != null) "做任务可以膨胀" else "继续成长",
                        enabled = true,
                        onClick = {
                            if (granted.inflateKind != null) onInflate() else onDismiss()
                        },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                    )
                }
            }
        }
    }
}

/**
 * A small gold star image at 22dp. Callers supply placement through the modifier, which is applied
 * before the size.
 */
@Composable
private fun RewardSpark(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.ic_welfare_reward_spark),
        contentDescription = null,
        modifier = modifier.size(22.dp),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(welfareGold),
    )
}

/**
 * Maps every UiEffect subtype to title, body and highlight text. An empty highlight means no gold
 * line. For example, DigitFlipGame with currentCoins 30 and canFlipMore true yields the body "当前
 * 30 金币" and a highlight built from nextPlaceName.
 */
private fun effectCopy(effect: UiEffect): Triple<String, String, String> = when (effect) {
    is UiEffect.CoinsGranted -> Triple(effect.title, effect.subtitle, "金币 +${effect.amount}")
    is UiEffect.VipUpgraded -> Triple("VIP成长升级", effect.subtitle, effect.label)
    is UiEffect.Toast -> Triple("提示", effect.message, "")
    is UiEffect.RedPacketRain -> Triple("红包雨", "点中红包，结束后再揭晓金币", "")
    is UiEffect.WheelSpinGame -> Triple(effect.title, effect.subtitle, "")
    is UiEffect.WheelOffer -> Triple(effect.title, effect.subtitle, "最高 200")
    is UiEffect.DigitFlipGame -> Triple(
        effect.title,
        "当前 ${effect.state.currentCoins} 金币",
        if (effect.state.canFlipMore) "可继续翻${effect.state.nextPlaceName}" else "已到最高位",
    )
}
