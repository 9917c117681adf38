package com.tordatix.base.vip

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import alipay.AliPayHelper
import com.alipay.sdk.app.PayTask
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.LoginUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.view.dto.PriceDTO
import com.tordatix.base.view.vm.CommonUserVM
import kotlinx.coroutines.runBlocking
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Buying VIP: both ways end unpaid and the user stays free; a paid Alipay answer (test-only) makes the user VIP. */
@RunWith(RobolectricTestRunner::class)
class VipBuyTest {

    @get:Rule
    val backend = StandInHttpRule()

    /** Test-only: an Alipay answer of a paid order. */
    private class PaidTask(act: Activity) : PayTask(act) {
        override fun payV2(orderInfo: String, isShowPayLoading: Boolean) = mapOf(
            "resultStatus" to "9000", "memo" to "",
            "result" to """{"alipay_trade_app_pay_response":{"out_trade_no":"$orderInfo"}}""",
        )
    }

    private val defaultTask = AliPayHelper.newPayTask
    private lateinit var page: FragmentActivity
    private val vm = VipVM()

    @Before
    fun loggedInOnThePage() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        var failure: Throwable? = null
        runBlocking { LoginUtil.active(null) { failure = it } }
        assertEquals(null, failure)
        // What an account login (WeChat's, whose OAuth can't run here) adds to the device token.
        CommonUserVM.isLogIn.value = true
        page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        page.lifecycle.addObserver(vm)
    }

    @After
    fun restore() {
        AliPayHelper.newPayTask = defaultTask
    }

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun buy(way: Int) {
        ShadowToast.reset()
        vm.clickBuy(PriceDTO(3, 3, 1, 36500, "终身会员", "终身会员", "", 19800, 12800, false, "", "PRICE", 0, 0))
        shadowOf(Looper.getMainLooper()).idle()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(way), way, way.toLong())
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun unpaidEitherWayThenAPaidAnswerMakesTheUserVip() {
        buy(1)
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        buy(0)
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())
        assertFalse(BasicUtil.isVIP)
        assertFalse(page.isFinishing)

        AliPayHelper.newPayTask = { PaidTask(it) }
        backend.standIn.routes.isPaid = { true }
        buy(1)
        idleUntil { BasicUtil.isVIP }
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertTrue(BasicUtil.isVIP)
        assertTrue(page.isFinishing)
    }
}
