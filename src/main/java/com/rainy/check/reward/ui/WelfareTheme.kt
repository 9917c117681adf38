/*
 * Defines the welfare screens' design tokens and a few shared building blocks: fixed colors,
 * gradients, radii and the banner height are plain values, while page, card and dialog backgrounds
 * are getters that ask WelfareLooks for its current look through welfareColor each time they are
 * read. The button composables draw on these tokens. They capture the Context during composition
 * and call WelfareFeel.tap before the caller's onClick, so every tap gets feedback first. GoldCoin
 * and welfareTaskCard also read WelfareLooks.current, so they follow a change of look the next
 * time they are drawn.
 */
package com.rainy.check.reward.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rainy.check.R
import com.rainy.check.reward.ui.feel.WelfareFeel

// 福利页设计 token：固定色值与渐变在此定义；页面底色、卡片底色、弹窗底色等随 [WelfareLooks] 当前外观切换。

// 文字 ————————————————————————————————————
val WelfareTextPrimary = Color(0xFFFFFFFF)
/**
 * Also used at 60% alpha for the label of a disabled CtaButton.
 */
val WelfareTextSecondary = Color(0xFFC7C5CE)
val WelfareGold = Color(0xFFFCD783)

// 品牌 ————————————————————————————————————
val WelfareGoldDeep = Color(0xFFE5B84A)

// 强调 ————————————————————————————————————
val WelfareAccent = Color(0xFF33CC8E)

// 蓝系 ————————————————————————————————————
val WelfareBlue = Color(0xFF3B82F6)
val WelfareBlueLight = Color(0xFF60A5FA)
val WelfareBlueDark = Color(0xFF2563EB)

// 进度条轨道底
val WelfareProgressTrack = Color(0xFF2A2A2A)

// 浅底上的深色文字
val WelfareInk = Color(0xFF020306)

/** 与 [WelfareAccent] 同色。 */
val WelfareLime = WelfareAccent

/**
 * Same value as the first stop of WelfareCtaBrush and WelfareProgressFillBrush.
 */
val WelfareLimeDark = Color(0xFF76EB33)

// 随外观切换的底色 ——————————————————————————
val WelfareBg: Color get() = WelfareLooks.current.pageBg.welfareColor()

/**
 * A custom getter with no backing field, so every read re-resolves the color from the current
 * look; nothing is cached between reads.
 */
val WelfareCardBg: Color get() = WelfareLooks.current.cardBg.welfareColor()

/**
 * A separate token from WelfareCardBg, so dialogs can use a different color from cards in the same
 * look.
 */
val WelfareDialogBg: Color get() = WelfareLooks.current.dialogBg.welfareColor()

/**
 * Like the other look-driven getters, it is read on each access, so a caller that stores the value
 * keeps the old color after the look changes.
 */
val WelfareDialogScrim: Color get() = WelfareLooks.current.dialogScrim.welfareColor()

/** 弹窗面板竖向渐变，上下两色取自当前外观。 */
val WelfareDialogSurfaceBrush: Brush
    get() = Brush.verticalGradient(
        listOf(
            WelfareLooks.current.dialogSurfaceTop.welfareColor(),
            WelfareLooks.current.dialogSurfaceBottom.welfareColor(),
        )
    )

// 渐变 ————————————————————————————————————
/** 首页横幅渐变，从右向左。 */
val WelfareBannerBrush = Brush.linearGradient(
    colors = listOf(
        Color(0xFF87F88C),
        Color(0xFF83EFC9),
        Color(0xFFC6EA96),
    ),
    start = Offset(Float.POSITIVE_INFINITY, 0f),
    end = Offset(0f, 0f),
)

/** 任务区 / Setup 区卡片渐变底。 */
val WelfareSectionBrush = Brush.verticalGradient(
    listOf(Color(0xFF1B2521), Color(0xFF1B1B1B))
)

/** 主要按钮渐变。 */
val WelfareCtaBrush = Brush.horizontalGradient(listOf(Color(0xFF76EB33), Color(0xFF33CC8E)))

/** 进度条填充。 */
val WelfareProgressFillBrush = Brush.horizontalGradient(listOf(Color(0xFF76EB33), Color(0xFF33CC8E)))

/** 翻牌卡片渐变底，沿对角线方向。 */
val WelfareFlipCardBrush = Brush.linearGradient(
    colors = listOf(Color(0xFF87F88C), Color(0xFF83EFC9), Color(0xFF33CC8E)),
    start = Offset(0f, 0f),
    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
)

/** 与 [WelfareFlipCardBrush] 相同。 */
val WelfareCoinCardBrush = WelfareFlipCardBrush

// radius
val WelfareCardRadius = 16.dp

/**
 * Currently the same as WelfareCardRadius but kept separate, so dialog corners can change without
 * affecting cards.
 */
val WelfareDialogRadius = 16.dp

// 顶部横幅高度
val WelfareBannerHeight = 168.dp

// 签到弹窗（日历行等）
val WelfareDialogHighlightBg = Color(0xFF121212)

/** 会员兑换卡渐变底，沿对角线方向。 */
val WelfareVipRedeemCardBrush = Brush.linearGradient(
    colors = listOf(Color(0xFF87F88C), Color(0xFF33CC8E)),
    start = Offset(0f, 0f),
    end = Offset(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY)
)

// ════════════════════════════════════════════════════════
// Composables — 按钮基础件
// ════════════════════════════════════════════════════════

/** 主要按钮：可用时为渐变底加细描边，禁用时为灰底且不可点击；点击先触发触感反馈。 */
@Composable
fun CtaButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // The outer Box only centers the pill, and its size comes from the inner Box's content and
    // padding.
    Box(
        contentAlignment = Alignment.Center,
    ) {
        // Read here because LocalContext can only be read during composition; the click lambda
        // below runs outside it.
        val context = LocalContext.current
        // Modifier order matters: clip comes first so the background and the click ripple are
        // rounded, and padding comes last so it lies inside the filled, clickable area.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .then(
                    if (enabled) {
                        // The enabled state draws the CTA gradient plus a faint white border, both
                        // using the same 16dp shape as the clip.
                        Modifier
                            .background(brush = WelfareCtaBrush)
                            .border(0.5.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(16.dp))
                    } else {
                        // The disabled fill has the same value as WelfareProgressTrack, and
                        // clickable(enabled = false) ignores taps, so neither haptics nor onClick
                        // run.
                        Modifier.background(Color(0xFF2A2A2A))
                    }
                )
                .clickable(enabled = enabled) { WelfareFeel.tap(context); onClick() }
                .padding(horizontal = 14.dp, vertical = 7.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = text,
                color = when {
                    // Dark ink on the bright gradient when enabled, and a dimmed secondary color
                    // on the grey fill when disabled.
                    !enabled -> WelfareTextSecondary.copy(alpha = 0.6f)
                    else -> WelfareInk
                },
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

/**
 * 次要按钮：半透白胶囊底加细描边。
 * [content] 非空时跟在文字右侧（如 [GlassButtonArrow]）。
 */
@Composable
fun GlassButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null,
) {
    // Captured during composition for the same reason as in CtaButton.
    val context = LocalContext.current
    // A 99dp radius is meant to produce a capsule, since Compose clamps each corner to half of the
    // shorter side. For a button about 32dp tall, the corners come out as 16dp.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(99.dp))
            .background(Color.White.copy(alpha = 0.20f))
            .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(99.dp))
            .clickable { WelfareFeel.tap(context); onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Both branches give the label the same style, and the Row is only used when there is
        // trailing content to place beside it.
        if (content != null) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = text,
                    color = WelfareInk,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                )
                // The trailing content sits 6dp to the right of the label and is centered
                // vertically in the Row.
                content()
            }
        } else {
            Text(
                text = text,
                color = WelfareInk,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}

/** 次要按钮右侧的箭头图标（`ic_welfare_chevron_right`，16dp）。 */
@Composable
fun GlassButtonArrow() {
    // The 2dp padding inside the 20dp box leaves exactly 16dp, which matches the icon's own size.
    Box(
        modifier = Modifier
            .size(20.dp)
            .padding(2.dp),
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the icon as decorative, so accessibility services only
        // read the button's text.
        Image(
            painter = painterResource(R.drawable.ic_welfare_chevron_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

/** 金币图标，图片取自当前外观 [WelfareLooks]。 */
@Composable
fun GoldCoin(size: Dp) {
    // size sets both width and height, and Fit scales the look's coin image to fit inside that
    // square without cropping.
    Image(
        painter = painterResource(WelfareLooks.current.coin),
        contentDescription = "金币",
        modifier = Modifier.size(size),
        contentScale = ContentScale.Fit,
    )
}

/** 任务卡底：圆角裁剪后铺当前外观的卡片底色。 */
fun Modifier.welfareTaskCard(): Modifier =
    this
        .clip(RoundedCornerShape(WelfareCardRadius))
        .background(WelfareCardBg)
