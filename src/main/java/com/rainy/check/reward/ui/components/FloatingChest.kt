/*
 * Draws a tappable chest with a one-line label picked by priority: a pending reward beats the
 * cooldown, so active shows the claim text even while cooldownLeft is positive. Every tap plays
 * the feel feedback before calling onClick.
 */
package com.rainy.check.reward.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.feel.WelfareFeel
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareTextSecondary

/** 右下悬浮限时宝箱：有待领时提示领取，冷却中显示倒计时 */
@Composable
fun FloatingChest(
    active: Boolean,
    cooldownLeft: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val label = when {
        active -> "去领取"
        // Minutes and zero-padded seconds with no hour field: 125 shows as 2:05, and 3600 as
        // 60:00.
        cooldownLeft > 0 -> "%d:%02d".format(cooldownLeft / 60, cooldownLeft % 60)
        else -> "开宝箱"
    }
    Column(
        modifier.clickable { WelfareFeel.tap(context); onClick() },
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painterResource(WelfareLooks.current.chest), contentDescription = "限时宝箱", modifier = Modifier.size(64.dp))
        Text(
            label,
            color = if (active || cooldownLeft <= 0) welfareGold else welfareTextSecondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
