/*
 * The browse challenge: a feed of native ad slots (through BasicUtil.adNative) under a countdown of
 * BrowseFeedVm.TARGET_SECONDS. When it runs out the reward is granted once and the page can close.
 */
package com.rainy.check.reward.ui.browse

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.rainy.check.reward.ui.CtaButton
import com.rainy.check.reward.ui.components.TopTitle
import com.rainy.check.reward.ui.components.rememberCooldownRemain
import com.rainy.check.reward.ui.welfareTextPrimary
import com.tordatix.base.ktx.adNative
import com.tordatix.base.utils.BasicUtil

/**
 * Number of ad slots in the feed; each slot adds two list items, an ad container and a spacer, so
 * 6 slots give 12 items.
 */
private const val FEED_SLOTS = 6

@Composable
fun BrowseFeedScreen(
    act: ComponentActivity,
    vm: BrowseFeedVm,
    onDone: () -> Unit,
    onExit: () -> Unit,
) {
    // Seconds left, falling by one each second from TARGET_SECONDS and never below 0; this one
    // value drives the reward call, the status text and the finish button.
    val remain = rememberCooldownRemain(BrowseFeedVm.TARGET_SECONDS)
    // Keyed on the boolean, not on remain, so the effect relaunches only when the boolean flips:
    // it first runs with false and does nothing, then calls unlockReward once the count reaches 0.
    LaunchedEffect(remain == 0) { if (remain == 0) vm.unlockReward() }
    Column(Modifier.fillMaxSize().background(Color(0xFF0A0A0A))) {
        TopTitle(onBack = onExit, title = "浏览赚金币", background = Color(0xFF0A0A0A))
        Column(
            Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                if (remain > 0) "再浏览 ${remain} 秒领取奖励" else "奖励已发放",
                color = welfareTextPrimary,
                fontSize = 16.sp,
            )
            // Same condition as the second branch of the status text, so the finish button appears
            // exactly when the text switches to the granted message.
            if (remain <= 0) CtaButton("完成", onDone)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            repeat(FEED_SLOTS) {
                item {
                    // The factory makes an empty FrameLayout and hands it, with the activity, to
                    // BasicUtil.adNative; the Compose item only hosts that view.
                    AndroidView(
                        factory = { ctx -> FrameLayout(ctx).also { BasicUtil.adNative(act, it) } },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                item { with(BrowseFeedSpacer) { invoke() } }
            }
        }
    }
}
