/*
 * Hosts the coin earnings detail Compose screen, where back closes the activity. doDataBind tints
 * the status and navigation bars with the current welfare look's page background and sets the
 * status bar font shade to match.
 */
package com.rainy.check.reward.ui.ledger

import androidx.compose.runtime.Composable
import com.gyf.immersionbar.ImmersionBar
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.welfareHex
import com.tordatix.base.view.act.base.BaseComposeActivity

class CoinEarningsDetailAct : BaseComposeActivity<CoinEarningsDetailVm>() {

    @Composable
    override fun OnContent() {
        CoinEarningsDetailScreen(onBack = { finish() })
    }

    override fun doDataBind() {
        val look = WelfareLooks.current
        val bg = look.pageBg.welfareHex()
        ImmersionBar.with(this)
            .statusBarColor(bg)
            .navigationBarColor(bg)
            .statusBarDarkFont(look.statusBarDarkFont)
            .init()
    }

    override fun createViewModel(): CoinEarningsDetailVm = CoinEarningsDetailVm()
}
