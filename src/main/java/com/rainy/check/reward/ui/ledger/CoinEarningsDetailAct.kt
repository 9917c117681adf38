package com.rainy.check.reward.ui.ledger

import androidx.compose.runtime.Composable
import com.gyf.immersionbar.OooOOO_2
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.welfareHex
import com.tordatix.base.view.act.base.BaseComposeActivity

class CoinEarningsDetailAct : BaseComposeActivity<CoinEarningsDetailVm>() {

    @Composable
    override fun OnContent() {
        CoinEarningsDetailScreen(onBack = { finish() })
    }

    override fun doDataBind() {
        val l = WelfareLooks.current
        val bg = welfareHex(l.pageBg)
        OooOOO_2.o0000oo0(this)
            .o0000OoO(bg)
            .o0ooOO0(bg)
            .o0000o0O(l.statusBarDarkFont)
            .OooooOO()
    }

    override fun createViewModel(): CoinEarningsDetailVm = CoinEarningsDetailVm()
}
