/*
 * Starts a WeChat payment for a member product and reports the outcome through the caller's
 * success or failed callbacks. payWechat shows a loading dialog, posts an order-create request on
 * the IO dispatcher, and parses the reply into a BaseResponse of PayBean. createOrderSuccess then
 * turns that reply into a WxPayBean and hands it to WechatUtil.pay. The dialog is created once and
 * travels along the whole chain. Every failure path hides it before calling failed, while the
 * success path passes it to PayReportUtil together with success.
 */
package com.tordatix.login.ktx

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import com.tordatix.base.bean.price.PayBean
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.PayReportUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.login.WechatUtil
import com.tordatix.login.bean.WxPayBean
import com.tordatix.utils.appVersionCode
import com.tordatix.utils.appVersionName
import com.tordatix.utils.isDarkTheme
import com.tordatix.utils.runUIThread
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Runs only after the server accepted the order, so its job is the client-side payment step plus
 * the report or failure that follows.
 */
private fun createOrderSuccess(
    payBean: PayBean?,
    loadDialog: LoadDialog,
    failed: (Throwable) -> Unit,
    success: () -> Unit
) {
    // A reply without pay data ends here: the dialog is hidden, failed is called, and
    // WechatUtil.pay is never reached.
    val pay = payBean?.pay ?: run {
        loadDialog.hideDialog()
        failed(Throwable("pay info is null"))
        return
    }
    val wxPayBean = WxPayBean(
        appId = pay.appId,
        partnerId = pay.partnerId,
        prepayId = pay.prepayId,
        nonceStr = pay.nonceStr,
        timeStamp = pay.timeStamp,
        packageValue = pay.packageValue,
        sign = pay.sign,
    )
    WechatUtil.pay(wxPayBean) { isSuccess, e ->
        if (!isSuccess) {
            KLog.i("微信支付失败 隐藏弹窗")
            // The failure path runs on the UI thread after a 500 ms delay, so the dialog hide and
            // the failed call both happen there.
            runUIThread(500) {
                loadDialog.hideDialog()
                // A null error from the pay callback is replaced, so failed always receives a
                // non-null Throwable.
                failed(e ?: Throwable("pay failed"))
            }
        } else {
            // The dialog is not hidden here; it and success go to PayReportUtil, and a null order
            // id is sent as an empty string.
            PayReportUtil.reportPaySuccess(payBean?.orderId?.toString() ?: "", loadDialog, success)
        }
    }
}

/**
 * The default dialog colour is white in dark theme and black otherwise.
 */
fun BasicUtil.payWechat(
    act: FragmentActivity,
    useDiscount: Boolean,
    id: Int,
    @ColorInt color: Int = if (isDarkTheme()) Color.parseColor("#ffffff") else Color.parseColor("#000000"),
    success: () -> Unit, failed: (Throwable) -> Unit
) {
    val loadDialog = LoadDialog()
    loadDialog.showDialog(act, color)
    // The coroutine runs on the main dispatcher, so the result handling below touches the dialog
    // there while the network call is moved to IO.
    MainScope().launch {
        val request =
            HttpUtils.post("mall-info/order/create/wx")
                .addCommonHeard()
                .addParam("versionName", appVersionName)
                .addParam("versionCode", appVersionCode)
                .addParam("memberProductId", id)
                .addParam("useDiscount", useDiscount)
                .addParam("payType", "WECHAT")
        // Cancellation is passed on; any other error is reported through failed
        val weChatOrder = try {
            Result.success(withContext(Dispatchers.IO) {
                val response = request.execute(coreService)
                val body = response.body()
                // A missing body becomes an error carrying the HTTP status, for example
                // "code=404". It is caught below and turned into a failed Result, and the error
                // body is closed first.
                if (body == null) {
                    response.errorBody()?.close()
                    throw Throwable("request body is null (code=${response.code()})")
                }
                // The anonymous type token keeps the generic PayBean argument, so Gson builds a
                // typed result instead of raw maps.
                HttpManager.gson.fromJson<BaseResponse<PayBean>>(
                    body.string(),
                    object : TypeToken<BaseResponse<PayBean>>() {}.type
                )
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Exactly one of onFailure and onSuccess runs, since weChatOrder holds either a value or
        // an error.
        weChatOrder.onFailure {
            loadDialog.hideDialog()
            failed(it)
        }
        weChatOrder.onSuccess { response ->
            if (response.isSuccess) {
                createOrderSuccess(response.result, loadDialog, failed, success)
            } else {
                loadDialog.hideDialog()
                // A reply the server marks unsuccessful is reported with its code, for example
                // "code is 500".
                failed(Throwable("code is " + response.code))
            }
        }
    }
}
