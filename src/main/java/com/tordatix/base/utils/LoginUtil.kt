/*
 * Activates the device with the server and then logs in by device to get a token, which is
 * published through CommonUserVM.userToken. The path is active, then getToken, with refreshToken
 * wrapping getToken to return a Boolean. Each step builds a POST through the common request
 * helpers, runs it on the IO dispatcher and parses the body into BaseResponse<String>. Failures
 * reach the failed callback instead of being thrown, except coroutine cancellation. getToken is
 * reached only after activation succeeds.
 */
package com.tordatix.base.utils

import com.tordatix.base.view.response.BaseResponse
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException

class LoginUtil {
    companion object {
        suspend fun active(success: (() -> Unit)? = null, failed: (Throwable) -> Unit) {
            val request = HttpUtils.post(
                "user-info/active/device"
            ).addCommonHeard().addCommonRequest().addCommonInfoRequest()
            // The call and the parsing both run on the IO dispatcher. Any exception thrown there,
            // including a missing body or a JSON error, goes to failed, and active then returns
            // without calling getToken.
            val response: BaseResponse<String> = try {
                withContext(Dispatchers.IO) {
                    val httpResponse = request.execute(coreService)
                    val body = httpResponse.body()
                    // When the response has no body, the error body is closed so it does not stay
                    // open, and the status code is put into the thrown message.
                    if (body == null) {
                        httpResponse.errorBody()?.close()
                        throw Throwable("request body is null (code=${httpResponse.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<String>
                    } else {
                        HttpManager.gson.fromJson(
                            body.string(),
                            object : TypeToken<BaseResponse<String>>() {}.type
                        )
                    }
                }
            } catch (ce: CancellationException) {
                // Cancellation is rethrown so the coroutine stops, instead of being reported
                // through failed as an activation failure.
                throw ce
            } catch (e: Throwable) {
                KLog.i("激活失败")
                failed(e)
                return
            }

            // A reply that parses but is not isSuccess is reported with its code and also stops
            // the flow before login.
            if (!response.isSuccess) {
                failed(Throwable("code is ${response.code}"))
                return
            }
            getToken(success, failed)
        }

        /**
         * 设备号登录获取 token
         */
        suspend fun getToken(success: (() -> Unit)? = null, failed: (Throwable) -> Unit) {
            KLog.i("设备号登录获取 token")
            val request = HttpUtils.post("user-info/login/device").addCommonHeard().addCommonRequest().addCommonInfoRequest()
            val response: BaseResponse<String> = try {
                withContext(Dispatchers.IO) {
                    val httpResponse = request.execute(coreService)
                    val body = httpResponse.body()
                    if (body == null) {
                        httpResponse.errorBody()?.close()
                        throw Throwable("request body is null (code=${httpResponse.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<String>
                    } else {
                        HttpManager.gson.fromJson(
                            body.string(),
                            object : TypeToken<BaseResponse<String>>() {}.type
                        )
                    }
                }
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Throwable) {
                failed(e)
                return
            }

            // The token is assigned with LiveData's value setter, which must run on the main
            // thread. Execution is back in the caller's context after withContext, so getToken
            // must be called from the main thread.
            if (!response.isSuccess) {
                failed(Throwable("code is ${response.code}"))
                return
            }
            CommonUserVM.userToken.value = response.result
            success?.invoke()
        }

        /**
         * getToken suspends until one of its callbacks has run, so the flag is final when it is
         * returned. It is true only when a token was stored, and cancellation propagates instead
         * of yielding false.
         */
        suspend fun refreshToken(): Boolean {
            var success = false
            getToken({
                success = true
            }, {
                KLog.e("刷新 token 失败:$it")
            })
            return success
        }
    }
}
