/*
 * Starts an Alipay membership purchase: a loading dialog is shown, an order is created by a POST
 * run on the IO dispatcher, and the returned payment string is passed to AliPayHelper. One
 * LoadDialog instance travels the whole path and is hidden on every failure branch before failed
 * is invoked. On payment success it is handed, with success, to PayReportUtil.reportPaySuccess
 * instead of being hidden here. The coroutine runs in a MainScope, so both callbacks are invoked
 * from that scope's context.
 */
package com.tordatix.pay.alibaba.ktx

import alipay.AliPayHelper
import alipay.PayCallback
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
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
import com.tordatix.utils.appVersionCode
import com.tordatix.utils.appVersionName
import com.tordatix.utils.isDarkTheme
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The default dialog colour follows the theme: white when isDarkTheme() is true, black otherwise.
 */
fun BasicUtil.payAlibaba(
    act: FragmentActivity,
    useDiscount: Boolean,
    id: Int,
    @ColorInt color: Int = if (isDarkTheme()) Color.parseColor("#ffffff") else Color.parseColor("#000000"),
    success: () -> Unit,
    failed: (Throwable) -> Unit
) {
    LoadDialog().apply { showDialog(act, color) }.let {
        MainScope().launch {
            val request = HttpUtils.post("mall-info/order/create/ali")
                .addCommonHeard()
                .addParam("versionName", appVersionName)
                .addParam("versionCode",appVersionCode)
                .addParam("memberProductId", id)
                .addParam("useDiscount", useDiscount)
                .addParam("payType", "ALI")
            // Cancellation is rethrown; any other error becomes a failed result
            val result = try {
                Result.success(withContext(Dispatchers.IO) {
                    val httpResponse = request.execute(coreService)
                    val body = httpResponse.body()
                    // A missing body is turned into a thrown error carrying the HTTP status (for
                    // example "code=500"), which the generic catch below converts into
                    // Result.failure.
                    if (body == null) {
                        httpResponse.errorBody()?.close()
                        throw Throwable("request body is null (code=${httpResponse.code()})")
                    }
                    HttpManager.gson.fromJson<BaseResponse<String>>(
                        body.string(),
                        object : TypeToken<BaseResponse<String>>() {}.type
                    )
                })
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation propagates instead of being reported
                // through failed.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result
                .onFailure { throwable ->
                    it.hideDialog()
                    failed(throwable)
                }.onSuccess { response ->
                    if (response.isSuccess) {
                        // response.result may be null; createOrderSuccess treats null and empty
                        // alike as a failure.
                        createOrderSuccess(response.result, act, it, failed,success)
                    } else {
                        it.hideDialog()
                        failed(Throwable("code is ${response.code}"))
                    }
                }
        }
    }
}

/**
 * 创建订单成功后的数据处理
 */
private fun createOrderSuccess(
    payInfo: String?,
    act: FragmentActivity,
    loadDialog: LoadDialog,
    failed: (Throwable) -> Unit,
    success: () -> Unit
) {
    // Only a non-null, non-empty payInfo reaches AliPayHelper; both null and "" fall through to
    // the run branch.
    payInfo?.takeIf { it.isNotEmpty() }?.let {
        AliPayHelper.pay(act, it, object : PayCallback {
            override fun onSuccess( outTradeNo: String?) {
                // A null outTradeNo is reported as ""; the dialog is not hidden here because it is
                // passed on with success.
                PayReportUtil.reportPaySuccess(outTradeNo?: "", loadDialog, success)
            }

            override fun onFailed(throwable: Throwable) {
                loadDialog.hideDialog()
                failed(throwable)
            }
        })
    } ?: run {
        loadDialog.hideDialog()
        failed(Throwable("data is null or empty"))
    }
}
