/*
 * Runs WeChat OAuth login: login saves the caller's callbacks and a fresh random state, then sends
 * a SendAuth request; resp, given the SDK's reply, checks that state and exchanges the code
 * through WechatRequest. Callbacks and state are shared between the two calls, so each reply must
 * follow the login it answers, and each callback pair fires at most once.
 */
package com.tordatix.login.request

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tordatix.login.WechatUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.security.SecureRandom

class WxLogin {

    companion object {
        private const val TAG = "WxLogin"
    }

    private val wechatRequest = WechatRequest()

    private var actionWeChatFailed: ((Throwable) -> Unit)? = null

    private var actionWeChatSuccess: (() -> Unit)? = null

    private var authState: String? = null

    private fun newAuthState(): String {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        // Sixteen random bytes become 32 lowercase hex characters, two per byte, so a byte of 10
        // adds "0a".
        return bytes.joinToString("") { "%02x".format(it) }
    }

    private fun clearCallbacks() {
        actionWeChatSuccess = null
        actionWeChatFailed = null
    }

    private fun notifyFailed(error: Throwable) {
        val currentAction = actionWeChatFailed
        // Callbacks are cleared before invoking, so a login started from inside the callback keeps
        // its new pair.
        clearCallbacks()
        currentAction?.invoke(error)
    }

    private fun notifySuccess() {
        val currentAction = actionWeChatSuccess
        clearCallbacks()
        currentAction?.invoke()
    }

    /**
     * 微信授权登录
     */
    fun login(success: () -> Unit, failed: (Throwable) -> Unit) {
        if (!WechatUtil.isInstallWeChat) {
            failed.invoke(Throwable("wx is not install"))
            return
        }

        actionWeChatSuccess = success
        actionWeChatFailed = failed

        val req = SendAuth.Req()
        //用于保持请求和回调的状态，授权请求后原样带回给第三方。
        req.scope = "snsapi_userinfo"
        val state = newAuthState()
        authState = state
        req.state = state
        // A false or null result means the request never left; the state is dropped so no later
        // reply can match it.
        if (WechatUtil.api?.sendReq(req) != true) {
            authState = null
            notifyFailed(Throwable("wx sendReq failed"))
        }
    }

    /**
     * 登录回调
     */
    fun resp(resp: BaseResp) {
        val expectedState = authState
        // The state is consumed by the first reply, so a repeated reply fails the state check.
        authState = null
        if (resp.errCode == 0) {
            val authResp = resp as? SendAuth.Resp
            if (expectedState == null || authResp?.state != expectedState) {
                notifyFailed(Throwable("wx auth state mismatch"))
                return
            }
            //用户同意  向后台发送code
            val code = authResp?.code

            if (code.isNullOrEmpty()) {
                notifyFailed(Throwable("wx auth code is empty"))
                return
            }
            // The exchange runs in a main-thread scope; on failure the result's exception goes to
            // the failed callback.
            MainScope().launch {
                val result = wechatRequest.login(code, WechatUtil.appId,WechatUtil.secret)
                if (result.isSuccess) {
                    notifySuccess()
                }
                result.exceptionOrNull()?.let { notifyFailed(it) }
            }
        } else {
            notifyFailed(Throwable("failed error code :" + resp.errCode))
        }
    }
}
