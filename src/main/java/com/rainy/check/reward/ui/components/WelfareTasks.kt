package com.rainy.check.reward.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.check.reward.data.model.RewardUiState
import com.rainy.check.reward.ui.CtaButton
import com.rainy.check.reward.ui.GoldCoin
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareTaskCard
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary
import com.rainy.check.reward.ui.feel.WelfareFeel

@Composable
private fun TaskItem(row: TaskRow, onClick: () -> Unit) {
    // LocalContext can only be read during composition, so the context is captured here for use
    // inside the non-composable click lambda below.
    val context = LocalContext.current
    // Disabled rows are drawn faded
    val fade = if (row.enabled) 1f else 0.55f

    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = row.enabled) {
                // Haptic or sound feedback plays before the action and only on whole-row clicks;
                // the button below gets onClick directly, so this call is not made on that path
                // here.
                WelfareFeel.tap(context)
                onClick()
            }
            .padding(vertical = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the text column take all width left over after the button, so long
        // titles ellipsize instead of pushing the button off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title, reward and subtitle share the same fade factor, so a disabled row
                // dims uniformly while keeping each colour's hue.
                Text(
                    row.title,
                    color = welfareTextPrimary.copy(alpha = fade),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.width(8.dp))
                GoldCoin(size = 15.dp)
                Spacer(Modifier.width(4.dp))
                Text(
                    row.rewardText,
                    color = welfareGold.copy(alpha = fade),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(
                row.subtitle,
                color = welfareTextSecondary.copy(alpha = fade),
                fontSize = 12.sp,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }

        Spacer(Modifier.width(10.dp))

        // Row and button share one enabled flag, so both become clickable or inert together.
        CtaButton(row.cta, onClick, enabled = row.enabled)
    }
}

/**
 * Builds the fixed four-row task card from the reward state plus two cooldown counters, and maps
 * each row's click to its TaskAction through onAction.
 */
@Composable
fun TaskList(
    state: RewardUiState,
    timedCooldownSec: Int,
    redPacketCooldownSec: Int,
    onAction: (TaskAction) -> Unit,
) {
    val progressPending = state.pendingProgressChestOffer
    val pendingChest = state.pendingTimedChest
    // A cooldown only counts when no chest is waiting, so a pending reward always wins: with
    // pendingChest set and timedCooldownSec = 30, this is false and the row offers claiming rather
    // than a countdown.
    val isTimedCoolingDown = pendingChest == null && timedCooldownSec > 0
    val isRedPacketCoolingDown = state.pendingRedPacket == null && redPacketCooldownSec > 0
    val rows = listOf(
        TaskRow(
            "红包雨", "手快多领",
            when {
                // Branch order matters: a pending red packet is checked before the cooldown,
                // matching the precedence in isRedPacketCoolingDown.
                state.pendingRedPacket != null -> "还有奖励未领取，点此继续"
                isRedPacketCoolingDown -> cooldownHint(redPacketCooldownSec)
                else -> "限时点红包，点得越多领得越多"
            },
            if (state.pendingRedPacket != null) "去领取"
            else if (isRedPacketCoolingDown) cooldownCta(redPacketCooldownSec)
            else "去开抢",
            TaskAction.RedPacket,
            state.pendingRedPacket != null || !isRedPacketCoolingDown,
            state.pendingRedPacket != null || !isRedPacketCoolingDown,
        ),
        TaskRow(
            "做任务赚金币",
            if (progressPending != null) "金币 +${progressPending.baseCoins}" else "金币待领取",
            if (progressPending != null) "金币待领取，可膨胀或直接领" else "完成任务，领取金币奖励",
            if (progressPending != null) "去领取" else "去做任务",
            TaskAction.ProgressChest,
            progressPending != null,
        ),
        TaskRow(
            "限时宝箱", "奖励可膨胀",
            when {
                // Same precedence as the red packet row: pending chest text first, then countdown,
                // then the idle prompt.
                pendingChest != null -> "宝箱奖励待领取，可膨胀或直接领"
                isTimedCoolingDown -> cooldownHint(timedCooldownSec)
                else -> "打开先得币，做任务可膨胀"
            },
            if (pendingChest != null) "去领取"
            else if (isTimedCoolingDown) cooldownCta(timedCooldownSec)
            else "去开箱",
            TaskAction.TimedChest,
            pendingChest != null || !isTimedCoolingDown,
            pendingChest != null || !isTimedCoolingDown,
        ),
        TaskRow(
            "幸运值大奖", "集满100领奖",
            "做任务赚金币集幸运值，满 100 必出神秘大奖",
            "去集满",
            TaskAction.Luck,
            true,
        ),
    )

    Column(
        modifier = Modifier.fillMaxWidth().welfareTaskCard().padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "做任务 赚金币",
            color = welfareTextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // A divider is drawn before every row, including the first, so a line separates the
        // heading from the first task and none follows the last.
        rows.forEach { row ->
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.White.copy(alpha = 0.05f)),
            )
            // The enabled check is repeated here so a disabled row never dispatches its action,
            // even if a caller of onClick ignores the enabled state.
            TaskItem(row = row, onClick = { if (row.enabled) onAction(row.action) })
        }
    }
}

/**
 * Short label for the button: 125 seconds gives m = 2, s = 5 and "2:05" via zero-padded seconds;
 * 45 seconds gives "45s". Only called when the seconds are above zero.
 */
private fun cooldownCta(sec: Int): String {
    val m = sec / 60
    val s = sec % 60
    return if (m > 0) "%d:%02d".format(m, s) else "${s}s"
}

/**
 * Longer hint for the subtitle: 125 seconds gives "2分5秒后可再开", with seconds not zero-padded; under
 * a minute only the seconds part is shown.
 */
private fun cooldownHint(sec: Int): String {
    val m = sec / 60
    val s = sec % 60
    return if (m > 0) "${m}分${s}秒后可再开" else "${s}秒后可再开"
}
