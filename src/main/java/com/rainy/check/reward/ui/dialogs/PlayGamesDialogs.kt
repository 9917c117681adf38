/*
 * Renders two game overlays as Compose dialogs. The digit-flip dialog shows a coin amount whose
 * hidden places are drawn as dashes, plays a tap cue each time the revealed count grows, and
 * offers either a task button that flips the next place or a direct claim. The red-packet rain
 * dialog counts down from three, then spawns packets across seven lanes at a pace that speeds up
 * over the rain's duration and counts taps. When the deadline passes it reports the hit count once
 * through onFinished. Each falling packet and each hit tip runs its own Animatable and removes
 * itself by callback when its animation ends.
 */
package com.rainy.check.reward.ui.dialogs

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.rainy.check.reward.data.model.DigitFlipState
import com.rainy.check.reward.data.model.UiEffect
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.feel.WelfareFeel
import com.rainy.check.reward.ui.welfareAccent
import com.rainy.check.reward.ui.welfareDialogScrim
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary
import com.tordatix.utils.VibratorUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * 玩法覆盖层：
 * - 数字翻牌：遮罩金额 + 双 CTA。
 * - 红包雨：[UiEffect.RedPacketRain] → 全屏倒计时后落雨，结束时回调命中数。
 */

private val TextPrimary = welfareTextPrimary
/**
 * File-level aliases for the shared theme colours, so text and accents in both overlays read from
 * the same values.
 */
private val TextSecondary = welfareTextSecondary
private val Gold = welfareGold
private val Accent = welfareAccent

/** 准备倒计时 3→1，再进落雨。 */
private const val READY_COUNTDOWN_SEC: Int = 3

// region 数字翻牌

/** 数字翻牌弹窗：翻开新的一位时给一次轻触反馈。 */
@Composable
fun DigitFlipGameDialog(
    state: DigitFlipState,
    title: String,
    onFlipNextWithAd: () -> Unit,
    onTakeCurrent: () -> Unit,
    onCancel: () -> Unit,
) {
    val feelContext = LocalContext.current
    // Baseline starts at the current revealed count, so opening the dialog with places already
    // revealed gives no cue; it is only ever raised, never lowered.
    var heardRevealed by remember { mutableIntStateOf(state.revealed) }
    // Restarts on every change of revealed; a step from 2 to 3 taps once and records 3, while a
    // drop to a lower value plays nothing.
    LaunchedEffect(state.revealed) {
        if (state.revealed > heardRevealed) {
            WelfareFeel.tap(feelContext)
            heardRevealed = state.revealed
        }
    }
    // Back press and outside taps both route to onCancel.
    Dialog(onDismissRequest = onCancel, properties = welfareImmersiveDialogProperties) {
        WelfareDialogRoot(alignment = Alignment.Center) {
            DigitFlipGameFrame(
                onCancel = onCancel,
                title = title,
                state = state,
                onFlipNextWithAd = onFlipNextWithAd,
                onTakeCurrent = onTakeCurrent,
            )
        }
    }
}

/** 金额各位：占位符「_」画成短横线，其余位显示数字。 */
@Composable
internal fun MaskedCoinAmount(state: DigitFlipState) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // One string per place, and "_" marks a hidden place; faces ["1","_","_"] render as 1,
            // two dashes, then the unit label.
            state.placeFaces.forEach { face ->
                if (face == "_") {
                    // Because the row aligns children to the bottom, the 8dp bottom padding raises
                    // the dash from the row's bottom edge so it sits among the 36sp digits.
                    Box(
                        Modifier
                            .padding(bottom = 8.dp)
                            .width(18.dp)
                            .height(4.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(Accent),
                    )
                } else {
                    Text(
                        text = face,
                        color = Gold,
                        fontSize = 36.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Text(
                text = "金币",
                color = Gold,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 2.dp, bottom = 6.dp),
            )
        }
    }
}

/**
 * Switches the primary button on isTask: with isTask true and cardName "X" it reads "做任务翻X卡" and
 * calls onFlipNextWithAd, and a secondary "直接领取" link still allows claiming; with isTask false and
 * coins 120 it reads "领取 120 金币", calls onTakeCurrent and shows no link.
 */
@Composable
internal fun DigitFlipDialogActions(
    isTask: Boolean,
    cardName: String,
    coins: Int,
    onFlipNextWithAd: () -> Unit,
    onTakeCurrent: () -> Unit,
) {
    val ctx = LocalContext.current
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        WelfareDialogPrimaryCta(
            text = if (isTask) "做任务翻${cardName}卡" else "领取 $coins 金币",
            onClick = if (isTask) onFlipNextWithAd else onTakeCurrent,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            useTvFocusOnDisabled = true,
        )
        if (isTask) {
            Text(
                text = "直接领取",
                color = TextSecondary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The text link plays its own tap cue before claiming.
                            WelfareFeel.tap(ctx)
                            onTakeCurrent()
                        }.padding(vertical = 4.dp),
            )
        }
    }
}

// endregion

// region 红包雨

/** 落雨区域高度归一化：从顶部上方起落到底部下方。 */
private const val RAIN_START_Y_FRAC = -0.12f
/**
 * Fractions of the field height: for a 2000px field a packet starts at -240px and ends at 2240px,
 * so it enters and leaves fully off-screen.
 */
private const val RAIN_END_Y_FRAC = 1.12f

/**
 * 全屏覆盖层：准备 3→1 倒计时后落雨；点中红包计数，结束时以命中数回调 [onFinished]。
 */
@Composable
fun RedPacketRainDialog(
    effect: UiEffect.RedPacketRain,
    onFinished: (hitCount: Int) -> Unit,
) {
    // readySec steps 3, 2, 1, 0; raining turns true once, after the countdown, and stays true.
    var readySec by remember { mutableIntStateOf(READY_COUNTDOWN_SEC) }
    var raining by remember { mutableStateOf(false) }
    var remainSec by remember { mutableIntStateOf(effect.durationSec) }
    var hits by remember { mutableIntStateOf(0) }
    // Set before onFinished is called; it also stops both rain loops and makes later taps count
    // nothing.
    var finished by remember { mutableStateOf(false) }
    // Packets are only appended. A packet leaves the screen when its id joins goneIds, which hides
    // it and blocks further hits on it.
    var packets by remember { mutableStateOf(emptyList<FallingPacket>()) }
    var nextPacketId by remember { mutableIntStateOf(0) }
    var goneIds by remember { mutableStateOf(emptySet<Int>()) }
    // Tips get their own increasing id, so removing one finished tip by id never touches another
    // tip with the same hit number.
    var tipSeq by remember { mutableIntStateOf(0) }
    var hitTips by remember { mutableStateOf(emptyList<HitTip>()) }
    val view = LocalView.current

    // The flag check comes first, so onFinished runs at most once per dialog.
    fun finishOnce() {
        if (finished) return
        finished = true
        onFinished(hits)
    }

    // Runs once per dialog: each of 3, 2 and 1 shows for a second, then the rain starts, about 3s
    // after opening.
    LaunchedEffect(Unit) {
        for (s in READY_COUNTDOWN_SEC downTo 1) {
            readySec = s
            delay(1_000L)
        }
        readySec = 0
        raining = true
    }

    // Keyed on raining: the first run returns at once, and the effect runs again when raining
    // becomes true.
    LaunchedEffect(raining) {
        if (!raining) return@LaunchedEffect
        // Wall-clock deadline shared by both loops; durationSec 10 gives now + 10000ms.
        val endAt = System.currentTimeMillis() + effect.durationSec * 1_000L
        remainSec = effect.durationSec
        // The countdown runs as a child coroutine beside the spawn loop in the same scope, so both
        // are cancelled together if the dialog leaves composition.
        launch {
            while (System.currentTimeMillis() < endAt && !finished) {
                // Rounds up: 9400ms left shows 10s and 400ms left shows 1s, so the label does not
                // reach 0 while rain is falling.
                remainSec = ((endAt - System.currentTimeMillis() + 999L) / 1_000L).coerceAtLeast(0L).toInt()
                delay(1_000L)
            }
            // Reached once the deadline passes or finished is already set; it is the call site of
            // finishOnce.
            finishOnce()
        }

        // 7 条横向车道，相邻两只尽量不落在同一道
        val cols = 7
        // Seven x fractions spaced 0.13 apart (0.78 / 6): 0.04, 0.17 … 0.82 of the field width,
        // used as left-edge translations.
        val lanes = FloatArray(cols) { 0.04f + it * (0.78f / (cols - 1)) }
        var lastLane = Random.nextInt(cols)
        val rainTotal = effect.durationSec.toLong() * 1_000L
        // Recovers the moment the rain began, so rainPace measures elapsed time from the same
        // point as endAt.
        val rainStart = endAt - rainTotal
        while (System.currentTimeMillis() < endAt && !finished) {
            val progress = rainPace(rainStart, rainTotal)
            // Fall time shrinks from 3600ms toward 1400ms; at progress 0.5 it is 3600 + (-2200 ×
            // 0.5) = 2500ms, plus up to 239ms of jitter.
            val baseDur = lerpInt(RAIN_FALL_SLOW_MS, RAIN_FALL_FAST_MS, progress)
            val dur = baseDur + Random.nextInt(240)
            // Ids only increase, so each packet keeps a unique key for its own Animatable.
            val id = nextPacketId.also { nextPacketId = it + 1 }
            val xL = lanes[lastLane]
            // Steps 1 to 6 lanes forward modulo 7, so the next packet never reuses the current
            // lane; lastLane 5 with random 3 gives (5 + 1 + 3) % 7 = 2.
            lastLane = (lastLane + 1 + Random.nextInt((cols - 1).coerceAtLeast(1))) % cols
            // Assigns a new list rather than mutating it, which is what triggers recomposition.
            packets = packets + FallingPacket(id, xL, dur)
            // Spawn gap shrinks from 640ms to 220ms; at progress 0.5 it is 640 - 210 = 430ms.
            delay(lerpInt(RAIN_SPAWN_SLOW_MS, RAIN_SPAWN_FAST_MS, progress).toLong())
        }
    }

    // Ignores taps before the rain starts, after it finishes, and on a packet already hit or
    // fallen. A valid hit hides the packet, bumps hits, queues a tip numbered with the new total,
    // and gives a haptic cue plus a 35ms vibration.
    fun onHitPacket(id: Int) {
        if (raining && !goneIds.contains(id) && !finished) {
            goneIds = goneIds + id
            hits += 1
            tipSeq += 1
            hitTips = (hitTips + HitTip(tipSeq, hits)).takeLast(4)
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            VibratorUtil.vibrate(35L)
        }
    }

    // Back press and outside taps are disabled and onDismissRequest does nothing, so the overlay
    // stays until the caller removes it.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        WelfareDialogWindowStyle()
        // A full-screen click handler with no indication absorbs taps that miss every packet.
        val iSrc = remember { MutableInteractionSource() }
        Box(
            Modifier.fillMaxSize()
                .background(welfareDialogScrim)
                .clickable(
                    interactionSource = iSrc,
                    indication = null,
                ) { },
        ) {
            // Shows the remaining seconds and the running hit count once the rain has started.
            val title =
                if (!raining) {
                    "准备开始"
                } else {
                    "剩余时间 ${remainSec}s · 红包 × $hits"
                }
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 72.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.Black.copy(alpha = 0.75f))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                Text(
                    text = title,
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            if (raining) {
                // BoxWithConstraints supplies the field size in pixels, which each packet
                // multiplies by its fractions to get translations.
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // Hidden ids are filtered out, which removes that packet's composable and
                    // cancels its fall animation; key keeps each packet's state tied to its id.
                    packets.filter { it.id !in goneIds }.forEach { packet ->
                        key(packet.id) {
                            FallingPacketItem(
                                packet = packet,
                                fieldWidth = constraints.maxWidth.toFloat(),
                                fieldHeight = constraints.maxHeight.toFloat(),
                                onTap = { onHitPacket(packet.id) },
                                onFellOff = { goneIds = goneIds + packet.id },
                            )
                        }
                    }
                }
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(bottom = 56.dp),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // Only the newest four tips are composed; a composed tip removes itself from
                    // hitTips when its animation ends.
                    hitTips.takeLast(4).forEach { h ->
                        key(h.id) {
                            HitTipItem(hitNo = h.hitNo, onDone = {
                                hitTips = hitTips.filter { it.id != h.id }
                            })
                        }
                    }
                }
            }
            // 居中倒计时
            if (!raining && readySec > 0) {
                // The big countdown number only shows before the rain and while readySec is above
                // 0.
                Column(
                    modifier =
                        Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = readySec.toString(),
                        color = Gold,
                        fontSize = 120.sp,
                        fontWeight = FontWeight.Black,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = "红包雨即将开始",
                        color = TextPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/** 单片落雨：`Animatable` 驱动 y，`clickable` 命中红包矩形。 */
@Composable
internal fun FallingPacketItem(
    packet: FallingPacket,
    fieldWidth: Float,
    fieldHeight: Float,
    onTap: () -> Unit,
    onFellOff: () -> Unit,
) {
    // Remembered per packet id and starting above the top edge.
    val progress = remember(packet.id) { Animatable(RAIN_START_Y_FRAC) }
    val isrc = remember { MutableInteractionSource() }
    LaunchedEffect(packet.id) {
        progress.snapTo(RAIN_START_Y_FRAC)
        // Linear motion, so speed is constant; a 2500ms packet covers 1.24 field heights in that
        // time.
        progress.animateTo(
            RAIN_END_Y_FRAC,
            animationSpec = tween(packet.durationMs, easing = LinearEasing),
        )
        // Runs only if the fall completes; when a hit removes the packet first, the effect is
        // cancelled and this line is skipped.
        onFellOff()
    }
    // Pixel offsets from the field's top-left corner, recomputed on each animation frame from
    // progress.value.
    val px = packet.xFrac * fieldWidth
    val py = progress.value * fieldHeight
    val painter = painterResource(id = WelfareLooks.current.redPacket)
    Image(
        painter = painter,
        contentDescription = "红包",
        modifier =
            Modifier
                .graphicsLayer {
                    translationX = px
                    translationY = py
                }
                .size(56.dp, 72.dp)
                .clickable(interactionSource = isrc, indication = null) { onTap() },
        contentScale = ContentScale.Fit,
    )
}

/** 命中提示「红包 × n」：淡入上飘后淡出，结束时回调 [onDone]。 */
@Composable
private fun HitTipItem(
    hitNo: Int,
    onDone: () -> Unit,
) {
    // Plays three steps in order, because each animateTo suspends: fade in over 120ms, rise from
    // 12 to -36 over 700ms, then fade out over 180ms, about one second before onDone.
    val alpha = remember { Animatable(0f) }
    val offsetY = remember { Animatable(12f) }
    LaunchedEffect(Unit) {
        alpha.snapTo(0f)
        offsetY.snapTo(12f)
        alpha.animateTo(1f, tween(120))
        offsetY.animateTo(-36f, tween(700, easing = LinearEasing))
        alpha.animateTo(0f, tween(180))
        onDone()
    }
    Text(
        text = "红包 × $hitNo",
        color = Gold,
        fontSize = 16.sp,
        fontWeight = FontWeight.Black,
        modifier = Modifier.graphicsLayer { this.alpha = alpha.value; translationY = offsetY.value },
    )
}

/**
 * Fall time at the start of the rain, easing toward RAIN_FALL_FAST_MS by the end.
 */
private const val RAIN_FALL_SLOW_MS: Int = 3_600

private const val RAIN_FALL_FAST_MS: Int = 1_400

/**
 * Gap between spawns at the start, shrinking toward RAIN_SPAWN_FAST_MS so the rain gets denser.
 */
private const val RAIN_SPAWN_SLOW_MS: Int = 640

private const val RAIN_SPAWN_FAST_MS: Int = 220

/** 落雨进度 [0,1]：越往后下落越快、生成越密。 */
private fun rainPace(startAt: Long, durationMs: Long): Float {
    // A zero or negative duration returns full pace instead of dividing by zero.
    if (durationMs <= 0L) return 1f
    val elapsed = (System.currentTimeMillis() - startAt).toFloat()
    // Clamped to 0..1; 4000ms elapsed of 10000ms gives 0.4, and any time past the end stays at 1.
    return (elapsed / durationMs).coerceIn(0f, 1f)
}

/**
 * The product is truncated toward zero: lerpInt(640, 220, 0.33) = 640 + (-138.6 → -138) = 502.
 */
private fun lerpInt(start: Int, end: Int, t: Float): Int = start + ((end - start) * t).toInt()

// endregion
