/*
 * Hosts the browse-duration challenge screen and hands it this activity, its view model, and
 * callbacks that close the activity.
 */
package com.rainy.check.reward.ui.browse

import androidx.compose.runtime.Composable

import com.gyf.immersionbar.ImmersionBar
import com.tordatix.base.view.act.base.BaseComposeActivity

/**
 * 浏览时长挑战页。
 *
 * 任务目标时长由 [BrowseFeedVm.TARGET_MS] 控制。
 */
class BrowseFeedAct : BaseComposeActivity<BrowseFeedVm>() {

    @Composable
    override fun OnContent() {
        // Finishing the task and leaving early both just close the activity.
        BrowseFeedScreen(
            act = this,
            vm = viewModel,
            onDone = { finish() },
            onExit = { finish() },
        )
    }

    override fun doDataBind() {
        // The chained call gets this activity, "#0A0A0A" twice and false, and runs when data is
        // bound rather than on every recomposition.
        ImmersionBar.with(this)
            .statusBarColor("#0A0A0A")
            .navigationBarColor("#0A0A0A")
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * Each activity gets a fresh view model, so the one-time unlock applies per screen.
     */
    override fun createViewModel(): BrowseFeedVm = BrowseFeedVm()
}
