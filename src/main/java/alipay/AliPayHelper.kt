/*
 * Pays a signed Alipay order string through the SDK's PayTask off the main thread, and answers on
 * the main thread: resultStatus 9000 is paid (with the out_trade_no of the SDK's result), any other
 * status is not paid.
 */
package alipay

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.alipay.sdk.app.PayTask
import com.google.gson.JsonParser
import com.tordatix.log.KLog
import com.tordatix.utils.runIOThread
import com.tordatix.utils.runUIThread

object AliPayHelper {
    private const val STATUS_PAID = "9000"

    @VisibleForTesting
    var newPayTask: (Activity) -> PayTask = { PayTask(it) }

    fun pay(act: Activity, orderInfo: String, callback: PayCallback) {
        val task = newPayTask(act)
        runIOThread {
            val result = try {
                task.payV2(orderInfo, true)
            } catch (e: Throwable) {
                runUIThread { callback.onFailed(e) }
                return@runIOThread
            }
            val status = result["resultStatus"]
            KLog.i("支付宝支付结果 resultStatus:$status memo:${result["memo"]}")
            runUIThread {
                if (status == STATUS_PAID) {
                    callback.onSuccess(outTradeNo(result["result"]))
                } else {
                    callback.onFailed(Throwable("alipay ${status ?: "no status"}: ${result["memo"] ?: ""}"))
                }
            }
        }
    }

    /** out_trade_no of alipay_trade_app_pay_response in the SDK's result JSON */
    private fun outTradeNo(result: String?): String? = try {
        JsonParser.parseString(result ?: "").asJsonObject
            .getAsJsonObject("alipay_trade_app_pay_response")
            ?.get("out_trade_no")?.asString
    } catch (e: Exception) {
        null
    }
}
