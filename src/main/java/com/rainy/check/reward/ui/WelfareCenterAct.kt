/*
 * Shows the welfare center as its own activity, using the same VM and screen as the fragment. It
 * closes itself whenever the membership check hides the center: at creation, on every resume, or
 * when the screen reports it through onMemberHide.
 */
package com.rainy.check.reward.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.rainy.check.reward.engine.VipGrowthEngine
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.base.view.dialog.LoadDialog

/**
 * 福利中心独立页：委托 [WelfareCenterVm] + [WelfareCenterScreen] 渲染；
 * 会员隐藏福利中心时直接关闭。进入埋点 WELFARE_PAGE_OPEN。
 */
open class WelfareCenterAct : BaseAct() {

    private val vm: WelfareCenterVm by lazy { ViewModelProvider(this)[WelfareCenterVm::class.java] }

    /** 独立页：状态栏跟随当前外观档的 pageBg。 */
    private fun applyBars() {
        val look = WelfareLooks.current
        val bg = look.pageBg.welfareHex()
        ImmersionBar.with(this)
            .statusBarColor(bg)
            .navigationBarColor(bg)
            .statusBarDarkFont(look.statusBarDarkFont)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before bindAct and setContent means a hidden center never binds the VM or
        // builds any UI.
        if (VipGrowthEngine.hidesWelfareCenter()) {
            finish()
            return
        }
        // Must come before applyBars, which reads WelfareLooks.current for the page background.
        WelfareLooks.current = welfareLook()
        EventCreateUtil.event(TrackingEvent.WELFARE_PAGE_OPEN)
        applyBars()
        vm.bindAct(this)
        setContent {
            WelfareCenterScreen(
                viewModel = vm,
                title = "福利中心",
                onBack = { finish() },
                onMember = { finish() },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs again on every return, so a membership change made while the page was in
        // the background still closes it.
        if (VipGrowthEngine.hidesWelfareCenter()) {
            finish()
            return
        }
        applyBars()
        LoadDialog.dismissStuck(this)
        vm.onHubResume()
    }

    open fun welfareLook(): WelfareLook = WelfareLook()
}
