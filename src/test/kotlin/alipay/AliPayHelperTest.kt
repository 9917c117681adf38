package alipay

import android.app.Activity
import android.os.Looper
import com.alipay.sdk.app.PayTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Alipay stand-in never pays; only a test's own PayTask answers paid, with its out_trade_no. */
@RunWith(RobolectricTestRunner::class)
class AliPayHelperTest {

    /** Test-only: an Alipay answer of a paid order. */
    private class PaidTask(act: Activity) : PayTask(act) {
        override fun payV2(orderInfo: String, isShowPayLoading: Boolean) = mapOf(
            "resultStatus" to "9000", "memo" to "",
            "result" to """{"alipay_trade_app_pay_response":{"out_trade_no":"$orderInfo"}}""",
        )
    }

    private val default = AliPayHelper.newPayTask

    @After
    fun restore() {
        AliPayHelper.newPayTask = default
    }

    private fun pay(orderInfo: String): Pair<String?, Throwable?> {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        var answer: Pair<String?, Throwable?>? = null
        AliPayHelper.pay(act, orderInfo, object : PayCallback {
            override fun onSuccess(outTradeNo: String?) { answer = outTradeNo to null }
            override fun onFailed(throwable: Throwable) { answer = null to throwable }
        })
        val deadline = System.currentTimeMillis() + 5_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer!!
    }

    @Test
    fun standInAnswersUnpaidAndATestTaskPaid() {
        val (paidNo, error) = pay("7")
        assertNull(paidNo)
        assertEquals("alipay 6001: 用户取消", error!!.message)

        AliPayHelper.newPayTask = { PaidTask(it) }
        assertEquals("7" to null, pay("7"))
    }
}
