/*
 * Hosts the welfare center either as a tab or, when ARG_PAGE is true, as a standalone page,
 * rendering WelfareCenterScreen in a ComposeView over a fragment-scoped WelfareCenterVm. Each time
 * the view becomes visible (view creation, resume, un-hide) it refreshes the VM and calls
 * syncMember. syncMember either closes the page or sends RESULT_HIDE to the parent once when the
 * membership check hides the center. Page mode also colors the status bar from
 * WelfareLooks.current, which onCreateView sets first.
 */
package com.rainy.check.reward.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.rainy.check.reward.engine.VipGrowthEngine
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.base.view.dialog.LoadDialog

/**
 * 福利中心 Fragment（tab 形态）；VM 挂 Fragment 作用域。
 * asPage=true 时复用为独立页（带标题与返回键），与 Act 形态共用 [WelfareCenterScreen]。
 */
open class BaseWelfareFg : Fragment() {

    /** RESULT_HIDE：会员隐藏福利中心时通知父级的结果 key；ARG_PAGE：是否以独立页展示。 */
    companion object {
        const val RESULT_HIDE = "welfare_hide_for_member"
        const val ARG_PAGE = "welfare_as_page"
    }

    /**
     * Set once RESULT_HIDE is sent and cleared when the center is no longer hidden, so a later
     * hide is reported again but repeated resumes do not resend it.
     */
    private var memberReported = false

    /**
     * Missing arguments or a missing key read as false, so tab mode is the default.
     */
    private val asPage: Boolean
        get() = arguments?.getBoolean(ARG_PAGE) == true

    /**
     * Scoped to this fragment, so the tab and page forms each own their own VM instance.
     */
    private val vm: WelfareCenterVm by lazy { ViewModelProvider(this)[WelfareCenterVm::class.java] }

    /** 会员隐藏福利中心时：独立页直接关闭，tab 形态只通知父级一次。 */
    private fun syncMember() {
        if (!isAdded) return
        if (!VipGrowthEngine.hidesWelfareCenter()) {
            memberReported = false
            return
        }
        if (asPage) {
            requireActivity().finish()
            return
        }
        if (memberReported) return
        memberReported = true
        parentFragmentManager.setFragmentResult(RESULT_HIDE, Bundle())
    }

    /** 状态栏跟随当前外观档的 pageBg；子类可覆写。 */
    open fun applyBars() {
        val look = WelfareLooks.current
        val bg = look.pageBg.welfareHex()
        ImmersionBar.with(requireActivity())
            .statusBarColor(bg)
            .navigationBarColor(bg)
            .statusBarDarkFont(look.statusBarDarkFont)
            .init()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Set before composition so the screen and applyBars read this fragment's look rather than
        // a previous one.
        WelfareLooks.current = welfareLook()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                WelfareCenterScreen(
                    viewModel = vm,
                    title = if (asPage) "福利中心" else "",
                    onBack = if (asPage) ({ if (isAdded) requireActivity().finish() }) else null,
                    onMember = { syncMember() },
                )
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide transactions do not resume the fragment, so the refresh happens here;
        // before the view exists there is no screen to refresh.
        if (!hidden && view != null) {
            vm.onHubResume()
            syncMember()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked before any bar or VM work so a page hidden for members closes without
        // refreshing.
        if (asPage && VipGrowthEngine.hidesWelfareCenter()) {
            requireActivity().finish()
            return
        }
        if (asPage) {
            // Only page mode sets the status bar; tab mode leaves it untouched here.
            applyBars()
            LoadDialog.dismissStuck(requireActivity())
        }
        vm.onHubResume()
        syncMember()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page mode repeats the check here so a hidden center closes before the open event is
        // recorded or the VM is bound.
        if (asPage && VipGrowthEngine.hidesWelfareCenter()) {
            requireActivity().finish()
            return
        }
        EventCreateUtil.event(TrackingEvent.WELFARE_PAGE_OPEN)
        if (asPage) applyBars()
        // Bound after the open event so the VM has the activity before the first resume refresh.
        vm.bindAct(requireActivity())
    }

    /** 子类可覆写外观档。 */
    open fun welfareLook(): WelfareLook = WelfareLook()

}
