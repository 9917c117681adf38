/*
 * Runs a QQ sign-in in three stages and reports the outcome to the caller once. First, login saves
 * the caller's callbacks and starts the Tencent SDK login. The host activity must hand results to
 * onActivityResult, which routes them to tencentLoginListener. On a valid token, getInfo puts the
 * token on the shared Tencent instance and fetches the QQ profile. loginWithQQ then sends openId,
 * nickname and avatar to the server, stores the returned token in CommonUserVM and loads user info
 * before reporting success. init must run before login, and the single callback pair is shared by
 * all stages.
 */
package com.tordatix.qq.utils

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tordatix.base.utils.UserInfoUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.utils.addCommonInfoRequest
import com.tordatix.base.utils.addCommonRequest
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import org.json.JSONObject
import com.google.gson.reflect.TypeToken
import retrofit2.Response

object QQLoginHelper {
    /**
     * Runs on the main thread. SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    private var mTencent: Tencent? = null
    /**
     * These hold only the most recent login call's callbacks. A second login started before the
     * first finishes replaces them, so only the later caller is notified.
     */
    private var actionSuccess: (() -> Unit)? = null
    private var actionFailed: ((Throwable) -> Unit)? = null

    private val tencentLoginListener = object : IUiListener {
        override fun onComplete(response: Any?) {
            val jsonObject = response as? JSONObject
            // A response that is not a JSONObject, or an empty object, counts as a failed login.
            if (jsonObject == null || jsonObject.length() == 0) {
                KLog.i("返回为空,登录失败")
                notifyFailed(Throwable("登录失败"))
                return
            }
            KLog.i("登录成功")
            getInfo(jsonObject)
        }

        override fun onError(p0: UiError?) {
            KLog.i("登录失败:$p0")
            notifyFailed(Throwable(p0?.errorMessage ?: "登录失败"))
        }

        override fun onCancel() {
            KLog.i("取消登录")
            notifyFailed(Throwable("取消登录"))
        }

        // Warnings do not end the flow; the callbacks stay set.
        override fun onWarning(p0: Int) {
        }
    }

    private fun clearCallbacks() {
        actionSuccess = null
        actionFailed = null
    }

    fun init(appId: String, application: Application) {
        mTencent = Tencent.createInstance(appId, application)
    }

    fun login(context: FragmentActivity, success: () -> Unit, failed: (Throwable) -> Unit) {
        KLog.i("QQ 登录")
        val tencent = mTencent
        if (tencent == null) {
            failed(Throwable("QQ SDK 未初始化"))
            return
        }
        actionSuccess = success
        actionFailed = failed
        // The same listener instance is passed to Tencent.onActivityResultData, so results
        // delivered through the activity end up in the same handler.
        tencent.login(context, "all", tencentLoginListener)
    }

    /**
     * Call this from the host activity's onActivityResult. Other request codes are ignored, so the
     * method is safe to forward every result to.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes the Tencent SDK reports its login result with
        if (requestCode == 10102 || requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, tencentLoginListener)
        }
    }

    private suspend fun loginWithQQ(avatar: String, nickname: String, openId: String) {
        val requestBody =
            HttpUtils.post("user-info/login/qq")
                .addCommonHeard()
                .addCommonRequest()
                .addCommonInfoRequest()
                .addParam("openId", openId)
                .addParam("nickName", nickname)
                .addParam("avatarUrl", avatar)

        // Cancellation is passed on; every other failure is reported to the caller
        val result = try {
            // The request runs on IO. The result is handled back on the main dispatcher of scope.
            Result.success(withContext(Dispatchers.IO) {
                val response: Response<ResponseBody> = requestBody.execute(coreService)
                val body = response.body()
                if (body == null) {
                    // The error body is closed before throwing so the response is released.
                    response.errorBody()?.close()
                    throw Throwable("request body is null (code=${response.code()})")
                }
                if (BaseResponse::class.java.name == String::class.java.name) {
                    body.string() as BaseResponse<String>
                } else {
                    // A TypeToken keeps the generic BaseResponse<String> type for Gson, which a
                    // plain class literal would lose.
                    HttpManager.gson.fromJson<BaseResponse<String>>(
                        body.string(),
                        object : TypeToken<BaseResponse<String>>() {}.type
                    )
                }
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

        result.onFailure { throwable ->
            KLog.i("get user info failed:$throwable")
            notifyFailed(throwable)
        }.onSuccess { data ->
            if (!data.isSuccess) {
                notifyFailed(Throwable("code is ${data.code}"))
            } else {
                // The server token is stored as login state first. Success is reported only when
                // UserInfoUtil.getUserInfo invokes its callback.
                CommonUserVM.openId.value = openId
                CommonUserVM.userToken.value = data.result
                CommonUserVM.isLogIn.value = true
                UserInfoUtil.getUserInfo {
                    notifySuccess()
                }
            }
        }
    }

    /**
     * Expects the token JSON from the SDK login. An empty access_token, expires_in or openid fails
     * the flow before any request is made.
     */
    fun getInfo(response: JSONObject) {
        KLog.i("onComplete2: JSONObject的值：$response")
        val accessToken = response.optString("access_token")
        val expiresIn = response.optString("expires_in")
        val openId = response.optString("openid")

        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expiresIn) || TextUtils.isEmpty(openId)) {
            notifyFailed(Throwable("QQ 授权信息不完整"))
            return
        }

        // If init was never called, this throws instead of going through notifyFailed.
        val tencent = mTencent
            ?: throw UninitializedPropertyAccessException("lateinit property mTencent has not been initialized")
        // Token and openId must be set on the instance before qqToken is read, because UserInfo
        // uses that token for the profile request.
        tencent.setAccessToken(accessToken, expiresIn)
        tencent.setOpenId(openId)
        val qqUserInfo = UserInfo(Utils.getApp(), tencent.qqToken)
        qqUserInfo.getUserInfo(object : IUiListener {
            override fun onComplete(p0: Any?) {
                KLog.i("user info:$p0")
                val userInfo = p0 as? JSONObject
                if (userInfo == null || userInfo.length() == 0) {
                    KLog.i("返回为空,登录失败")
                    notifyFailed(Throwable("登录失败"))
                    return
                }
                val figureUrlQQ = userInfo.optString("figureurl_qq")
                val nickname = userInfo.optString("nickname")
                // loginWithQQ suspends, so it is launched in scope from this SDK callback.
                scope.launch {
                    loginWithQQ(figureUrlQQ, nickname, openId)
                }
            }

            override fun onError(p0: UiError?) {
                notifyFailed(Throwable(p0?.errorMessage ?: "获取用户信息失败"))
            }

            override fun onCancel() {
                notifyFailed(Throwable("取消登录"))
            }

            override fun onWarning(p0: Int) {
            }
        })
    }

    /**
     * The callback is read and cleared before it is invoked. A later notify from the same flow is
     * then a no-op, and callbacks set by a new login started inside the callback survive.
     */
    private fun notifySuccess() {
        val success = actionSuccess
        clearCallbacks()
        success?.invoke()
    }

    private fun notifyFailed(throwable: Throwable) {
        val failed = actionFailed
        clearCallbacks()
        failed?.invoke(throwable)
    }
}
