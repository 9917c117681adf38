/*
 * The pieces every welfare dialog is built from: the full-window root (window styled edge to edge),
 * the scrim frame that dismisses on an outside tap, the card look, the action row and the primary
 * button, the plain text shell, and the red-packet rain's hit bookkeeping.
 */
package com.rainy.check.reward.ui.dialogs

import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.rainy.check.reward.ui.WelfareCtaBrush
import com.rainy.check.reward.ui.WelfareDialogRadius
import com.rainy.check.reward.ui.WelfareDialogSurfaceBrush
import com.rainy.check.reward.ui.feel.WelfareFeel
import com.rainy.check.reward.ui.welfareDialogScrim
import com.rainy.check.reward.ui.welfareInk
import com.rainy.check.reward.ui.welfareTextSecondary
import com.tordatix.utils.VibratorUtil

/** 全屏、不受系统栏裁剪的弹窗属性 */
val welfareImmersiveDialogProperties = DialogProperties(
    usePlatformDefaultWidth = false,
    decorFitsSystemWindows = false,
)

/** 弹窗窗口铺满屏幕，系统栏 insets 不再内缩内容 */
@Composable
fun WelfareDialogWindowStyle() {
    // Keyed on the Compose view, so the window is styled once per view; the returned disposable
    // runs when the view leaves composition or changes.
    val view = LocalView.current
    DisposableEffect(view) {
        // Only a view hosted by a Compose Dialog has a DialogWindowProvider parent; anywhere else
        // this returns a no-op, so calling the style outside a dialog does nothing.
        val window = (view.parent as? DialogWindowProvider)?.window
            ?: return@DisposableEffect WelfareWindowStyleNoOpDisposable()
        val full = ViewGroup.LayoutParams.MATCH_PARENT
        window.setLayout(full, full)
        val decor = window.decorView
        // The full size is re-applied after every decor layout, so a later layout pass cannot
        // leave the window at another size.
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> window.setLayout(full, full) }
        decor.addOnLayoutChangeListener(listener)
        // Consuming every inset means no child of the decor sees system-bar insets; together with
        // decorFitsSystemWindows = false, the content is never padded for the bars.
        ViewCompat.setOnApplyWindowInsetsListener(decor) { _, _ -> WindowInsetsCompat.CONSUMED }
        // Gets the decor view and the listener attached above.
        WelfareWindowStyleDisposable(decor, listener)
    }
}

/** 弹窗根：全屏 Box，内容按 [alignment] 摆放 */
@Composable
fun WelfareDialogRoot(alignment: Alignment = Alignment.Center, content: @Composable BoxScope.() -> Unit) {
    // Runs first, so any dialog built on this root gets the full-window style.
    WelfareDialogWindowStyle()
    Box(Modifier.fillMaxSize(), contentAlignment = alignment, content = content)
}

/** 遮罩层：点空白处 [onDismiss]，点内容不透传 */
@Composable
fun WelfareDialogFrame(onDismiss: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    // Two separate interaction sources with no indication, so neither the scrim nor the content
    // shows a ripple or pressed state.
    val outside = remember { MutableInteractionSource() }
    val inside = remember { MutableInteractionSource() }
    Box(
        Modifier.fillMaxSize().background(welfareDialogScrim)
            .clickable(interactionSource = outside, indication = null, onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        // An empty click handler on the content box consumes taps inside it; without it, a tap on
        // the card would fall through to the scrim and call onDismiss.
        Box(
            Modifier.clickable(interactionSource = inside, indication = null) { },
            contentAlignment = Alignment.Center,
            content = content,
        )
    }
}

/** 弹窗卡片底：圆角 + 当前外观的面板渐变 */
fun Modifier.welfareDialogCard(): Modifier =
    clip(RoundedCornerShape(WelfareDialogRadius)).background(WelfareDialogSurfaceBrush)

/** 主按钮：渐变胶囊；[pulse] 时轻微呼吸缩放 */
@Composable
fun WelfareDialogPrimaryCta(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    useTvFocusOnDisabled: Boolean = false,
    pulse: Boolean = false,
) {
    val context = LocalContext.current
    // With pulse false, initial and target are both 1, so the transition runs but the scale stays
    // 1; with pulse true it swings 1 → 1.04 → 1, taking 900 ms each way.
    val scale by rememberInfiniteTransition(label = "cta-pulse").animateFloat(
        initialValue = 1f,
        targetValue = if (pulse) 1.04f else 1f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "cta-scale",
    )
    // Scale is applied first, so it covers the clipped pill and its background; the 99 dp radius
    // exceeds half the height of a 52 dp button, giving round ends. A disabled clickable does not
    // take focus, so focusable(!enabled && useTvFocusOnDisabled) lets a disabled button still be
    // focused when asked; taps on it do nothing and play no feedback.
    Box(
        modifier
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(RoundedCornerShape(99.dp))
            .background(if (enabled) WelfareCtaBrush else androidx.compose.ui.graphics.SolidColor(Color(0xFF2A2A2A)))
            .focusable(!enabled && useTvFocusOnDisabled)
            .clickable(enabled = enabled) { WelfareFeel.tap(context); onClick() }
            .padding(horizontal = 18.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (enabled) welfareInk else welfareTextSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
    }
}

/** 操作行：次要文字按钮 + 主按钮；标签为空的一侧不画 */
@Composable
fun WelfareDialogActions(
    primaryLabel: String?,
    onPrimary: () -> Unit,
    secondaryLabel: String? = null,
    onSecondary: () -> Unit = {},
    primaryEnabled: Boolean = true,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only null hides a side; an empty string still draws. With both labels, each side takes
        // weight 1 and they split the row evenly; a lone side takes the whole width.
        if (secondaryLabel != null) {
            Text(
                secondaryLabel,
                color = welfareTextSecondary,
                fontSize = 15.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(1f).clickable(onClick = onSecondary).padding(vertical = 12.dp),
            )
        }
        if (primaryLabel != null) {
            // The primary keeps a fixed 52 dp height, while the height of the secondary text comes
            // from its 12 dp vertical padding.
            WelfareDialogPrimaryCta(
                text = primaryLabel,
                onClick = onPrimary,
                enabled = primaryEnabled,
                modifier = Modifier.weight(1f).height(52.dp),
            )
        }
    }
}

/** 通用文字弹窗：标题 + [content] + 操作行 */
@Composable
fun WelfareDialogShell(
    title: String,
    onDismiss: () -> Unit,
    primaryText: String? = null,
    onPrimary: () -> Unit = onDismiss,
    secondaryText: String? = null,
    onSecondary: () -> Unit = onDismiss,
    primaryEnabled: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
) {
    // onDismiss answers the dismiss requests of the platform, such as back, and is also the
    // default action of both buttons, so a shell given only labels closes on any button.
    Dialog(onDismissRequest = onDismiss, properties = welfareImmersiveDialogProperties) {
        WelfareDialogRoot {
            // The title, content and button settings are bundled into one object, which is then
            // invoked inside the box of the root.
            val root = WelfareDialogRootContent(
                onDismiss, title, content, primaryText, secondaryText, onSecondary, onPrimary, primaryEnabled,
            )
            with(root) { invoke() }
        }
    }
}

/** 红包雨命中提示：序号与第几个红包 */
internal data class HitTip(val id: Int, val hitNo: Int)

/** 落雨中点中一个尚在的红包：记命中、加提示、震动 */
internal fun onHitPacket(
    view: View,
    raining: MutableState<Boolean>,
    goneIds: MutableState<Set<Int>>,
    finished: MutableState<Boolean>,
    hits: MutableIntState,
    tipSeq: MutableIntState,
    hitTips: MutableState<List<HitTip>>,
    packetId: Int,
) {
    /**
     * Ignores a tap unless the rain is on, the packet has not been hit and the round is not
     * finished, so a double tap on one packet counts once.
     */
    if (!raining.value || packetId in goneIds.value || finished.value) return
    /**
     * New set and list values are assigned rather than mutated in place, so Compose sees each
     * change.
     */
    goneIds.value = goneIds.value + packetId
    hits.intValue += 1
    tipSeq.intValue += 1
    /**
     * tipSeq is the key of the tip and hitNo its count; both rise together here, so with both at 2
     * a new hit adds HitTip(3, 3).
     */
    hitTips.value = hitTips.value + HitTip(tipSeq.intValue, hits.intValue)
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    /**
     * A view haptic plus an explicit 35 ms vibration through VibratorUtil.
     */
    VibratorUtil.vibrate(35L)
}
