/*
 * Draws the welfare center banner: a background image from the current `WelfareLooks`, a VIP pill
 * at the top left, coin and luck figures, and two glass buttons along the bottom. `EarningsBanner`
 * handles the layout and passes the callbacks through. `EarningsMetric` draws one label/value
 * column. For coins it hands the number to `RollingCoins`, which animates increases and reports
 * the number's window center through `onCoinsPositioned`. The shown coin count comes from the
 * `coins` parameter, not straight from `state`, so a caller can show a count different from
 * `state.coins`. `vipBannerTip` picks the pill's second line of text.
 */
package com.rainy.check.reward.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.check.reward.data.model.RewardUiState
import com.rainy.check.reward.data.model.VipTierId
import com.rainy.check.reward.ui.GlassButton
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.feel.WelfareFeel
import com.rainy.check.reward.ui.welfareBannerHeight
import com.rainy.check.reward.ui.welfareCardRadius
import com.rainy.check.reward.ui.welfareGoldDeep
import com.rainy.check.reward.ui.welfareInk

/**
 * 福利中心 Banner：背景图 + 左上 VIP 标签 + 中部「金币收益 / 幸运值」+ 底部胶囊按钮。
 */
@Composable
fun EarningsBanner(
    state: RewardUiState,
    onVip: () -> Unit,
    onVipRedeem: () -> Unit,
    onEarningsClick: () -> Unit = {},
    coins: Long = state.coins,
    onCoinsPositioned: (Offset) -> Unit = {}
) {
    // The context is read here, during composition, because the `clickable` lambda below is not
    // composable and cannot read `LocalContext` itself.
    val look = WelfareLooks.current
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(welfareBannerHeight)
            .clip(RoundedCornerShape(welfareCardRadius))
    ) {
        // `matchParentSize` sizes the image to the Box without changing the Box's own measured
        // size. `FillBounds` stretches the image to the banner's width and height, ignoring its
        // aspect ratio.
        Image(
            painter = painterResource(look.banner),
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.FillBounds
        )

        // The 64 dp end padding keeps the VIP pill off the right side of the banner, so a long tip
        // is cut short with an ellipsis before it gets there.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 64.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A 99 dp corner radius is larger than half the pill's height, so both ends are fully
            // rounded.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(99.dp))
                    .background(Color.White.copy(alpha = 0.25f))
                    .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(99.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    state.vipLabel,
                    color = welfareInk,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Only one line is allowed, so a long chip text ends in an ellipsis and the pill
                // height stays the same.
                Text(
                    text = vipBannerTip(state),
                    color = welfareInk.copy(alpha = 0.75f),
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        // 中部：金币收益 / 幸运值 + 底部两按钮
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(start = 16.dp, top = 44.dp, end = 16.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This weighted spacer takes all leftover height, which pushes the metrics row and the
            // buttons to the bottom of the banner.
            Spacer(Modifier.weight(1f))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // Because `rollingValue` is passed, `EarningsMetric` draws the animated
                // `RollingCoins` and ignores `value`. `onPositioned` then reports where the number
                // sits in the window.
                EarningsMetric(
                    label = "金币收益",
                    value = coins.toString(),
                    color = welfareGoldDeep,
                    modifier = Modifier
                        .weight(1f)
                        .clickable {
                            // The tap feedback runs first, then the caller's handler.
                            WelfareFeel.tap(context)
                            onEarningsClick()
                        },
                    showBadge = true,
                    rollingValue = coins,
                    onPositioned = onCoinsPositioned
                )
                // This is a 1 dp by 32 dp divider between the two metrics.
                Box(
                    Modifier
                        .width(1.dp)
                        .height(32.dp)
                        .background(Color.White.copy(alpha = 0.25f))
                )
                // With no `rollingValue`, luck is drawn as plain text, for example a luck of 35
                // shows "35%".
                EarningsMetric(
                    label = "幸运值",
                    value = "${state.luck}%",
                    color = welfareInk,
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Each `GlassButton` calls its callback directly. Only the earnings metric above
                // triggers `WelfareFeel.tap` itself.
                GlassButton("去升级", onVip, content = {
                    Icon(
                        Icons.Default.EmojiEvents,
                        null,
                        tint = welfareInk,
                        modifier = Modifier.size(18.dp)
                    )
                })
                GlassButton("兑换", onVipRedeem, content = {
                    Icon(
                        Icons.Default.Bolt,
                        null,
                        tint = welfareInk,
                        modifier = Modifier.size(18.dp)
                    )
                })
            }
        }
    }
}

/**
 * Draws a small label, with an optional "?" badge, above a large value. The value is animated when
 * `rollingValue` is not null and plain text otherwise.
 */
@Composable
private fun EarningsMetric(
    label: String,
    value: String,
    color: Color,
    modifier: Modifier = Modifier,
    showBadge: Boolean = false,
    rollingValue: Long? = null,
    onPositioned: (Offset) -> Unit = {}
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                label,
                color = welfareInk.copy(alpha = 0.7f),
                fontSize = 11.sp
            )
            if (showBadge) {
                // `CircleShape` rounds the corners by half the shorter side, so this 12 by 13 dp
                // box gets a slightly tall rounded outline.
                Box(
                    modifier = Modifier
                        .size(12.dp, 13.dp)
                        .alpha(0.7f)
                        .clip(CircleShape)
                        .border(1.dp, welfareInk.copy(alpha = 0.35f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "?",
                        color = welfareInk.copy(alpha = 0.75f),
                        fontSize = 8.sp,
                        lineHeight = 12.sp
                    )
                }
            }
        }
        // `onGloballyPositioned` fires after layout and again whenever the number moves, so the
        // caller always gets its latest window-space center.
        if (rollingValue != null) {
            RollingCoins(
                target = rollingValue,
                color = color,
                modifier = Modifier.onGloballyPositioned { coords ->
                    onPositioned(coords.boundsInWindow().center)
                }
            )
        } else {
            Text(
                value,
                color = color,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-0.5).sp
            )
        }
    }
}

/**
 * Counts the displayed number up from the last settled value to `target` with a brief scale pop. A
 * decrease is shown at once.
 */
@Composable
private fun RollingCoins(
    target: Long,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Progress starts at 1, so the first composition shows `target` with no animation.
    val progress = remember { Animatable(1f) }
    // `from` holds the last settled value. The animation interpolates from it, and it is updated
    // only once an animation finishes or when the value drops.
    val from = remember { mutableLongStateOf(target) }
    val scale = remember { Animatable(1f) }
    // The effect is keyed on `target`, so a new value cancels any running animation and starts a
    // new one from the current `from`.
    LaunchedEffect(target) {
        val start = from.longValue
        // A value that does not rise is shown at normal size.
        if (target <= start) scale.snapTo(1f)
        // An unchanged value needs no animation.
        if (target == start) return@LaunchedEffect
        // For a drop, for example from 500 to 300, `from` is set to 300. With progress at 1 the
        // text shows 300 at once.
        if (target < start) {
            from.longValue = target
            return@LaunchedEffect
        }
        // Snapping progress to 0 makes the text show `start` again, and the number is enlarged to
        // 108% as the count begins.
        progress.snapTo(0f)
        scale.snapTo(1.08f)
        // Over 720 ms the text counts from `start` to `target`, fast at first and then slowing
        // down.
        progress.animateTo(1f, tween(durationMillis = 720, easing = FastOutSlowInEasing))
        // `from` is set only after progress reaches 1. At that point `from + (target - from) * 1`
        // and `target + 0` are the same number, so the text does not jump.
        from.longValue = target
        // The scale then settles back to normal over 180 ms, after the counting is done.
        scale.animateTo(1f, tween(durationMillis = 180))
    }
    // For example, with `from` = 100, `target` = 200 and progress = 0.5, the text is 100 + 50 =
    // 150. The fraction is dropped by `toLong`.
    val value = (from.longValue + ((target - from.longValue) * progress.value).toLong()).toString()
    Text(
        text = value,
        modifier = modifier.graphicsLayer {
            scaleX = scale.value
            scaleY = scale.value
        },
        color = color,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = (-0.5).sp
    )
}

/**
 * Uses the goal chip text when it is not blank. Otherwise it shows "permanent membership active"
 * for the PERMANENT tier and "redeem membership" for any other tier.
 */
private fun vipBannerTip(state: RewardUiState): String =
    state.vipGoal.coinsToUnlock.ifBlank { if (state.vipTier == VipTierId.PERMANENT) "永久会员已生效" else "兑换会员" }
