/*
 * Reports a paid order to the backend, then refreshes user info, all in a main-thread coroutine.
 * The POST carries common headers, the user agent, AppConfig.oaid and the order id. The call runs
 * on the IO dispatcher, and its body is parsed with HttpManager.gson into UserLoginBean. The
 * outcome is wrapped in a Result and only logged. Either way the user info is refreshed, the
 * dialog hidden and onDone called.
 */
package com.tordatix.base.utils

import com.tordatix.base.bean.user.login.UserLoginBean
import com.tordatix.base.config.AppConfig
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

/**
 * 支付结果上报工具类
 *
 * 上报支付成功，并刷新用户信息。
 */
object PayReportUtil {

    /**
     * 上报支付成功并刷新用户信息
     *
     * @param orderId 订单号
     * @param loadDialog 加载弹窗
     * @param onDone 回调（无论成功失败都会调用）
     */
    fun reportPaySuccess(orderId: String, loadDialog: LoadDialog, onDone: () -> Unit) {
        MainScope().launch(Dispatchers.Main) {
            val request = HttpUtils.post("mall-info/order/pay/success")
                .addCommonHeard()
                .addParam("ua", System.getProperty("http.agent") ?: "")
                .addParam("oaid", AppConfig.oaid)
                .addParam("orderId", orderId)
            val userVipDataBodyBean = try {
                Result.success(withContext(Dispatchers.IO) {
                    val deferred = async {
                        val response = request.execute(coreService)
                        val body = response.body()
                        // A missing body is turned into a thrown Throwable after closing the error
                        // body, and the catch below converts it into a failed Result.
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        if (UserLoginBean::class.java.name == String::class.java.name) {
                            body.string() as UserLoginBean
                        } else {
                            HttpManager.gson.fromJson<UserLoginBean>(
                                body.string(),
                                object : TypeToken<UserLoginBean>() {}.type
                            )
                        }
                    }
                    request.deferred = deferred
                    deferred.await()
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure<UserLoginBean>(e)
            }
            userVipDataBodyBean.onSuccess {
                KLog.i("上报支付成功 - success")
                // Only a successful report waits one second before the refresh below; a failure
                // refreshes at once.
                delay(1000)
            }.onFailure {
                KLog.i("上报支付成功 - failed:${it.message}")
            }
            BasicUtil.notifyUserInfo()
            loadDialog.hideDialog()
            onDone()
        }
    }
}
