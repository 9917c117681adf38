/*
 * Signs a user in through WeChat OAuth and then the app server. `login` first exchanges an
 * authorization code for an access token, then fetches the WeChat profile with that token, then
 * posts the profile to the server, which returns a user token. Each step returns a `Result`, and
 * `login` stops at the first failure, passing its throwable on. All three requests share one
 * pattern: run on the IO dispatcher inside an `async` whose `Deferred` is stored on the request,
 * parse the body with the shared Gson, and turn every error except cancellation into a failure.
 * Only the final step writes shared state, in `CommonUserVM`.
 */
package com.tordatix.login.request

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
import com.tordatix.login.bean.WXTokenBean
import com.tordatix.login.bean.WxUserInfoBean
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class WechatRequest {

    companion object {
        private const val TAG = "WechatRequest"

        private const val WX_LOGIN_API = "https://api.weixin.qq.com/sns/oauth2/access_token?"
        private const val WX_USER_INFO_API = "https://api.weixin.qq.com/sns/userinfo?"

        /**
         * Expected `expires_in` of a valid token response; it is compared exactly, so 7200 passes
         * and any other number fails.
         */
        private const val WX_LOGIN_SUCCESS = 7200
    }


    /**
     * Posts the WeChat profile to the server login endpoint with the common headers and info,
     * sending null profile fields as empty strings. If the parsed reply has the success flag, it
     * stores the openid, the returned result as user token, and the logged-in flag, then calls
     * `getUserInfo`; otherwise it fails with the server's `msg`.
     */
    private suspend fun bindServerUser(wxTokenBean: WxUserInfoBean): Result<Unit> {
        val request = HttpUtils.post("user-info/login/wx").addCommonHeard().addCommonRequest().addCommonInfoRequest()
            .addParam("openId", wxTokenBean.openid ?: "")
            .addParam("nickName", wxTokenBean.nickname ?: "")
            .addParam("avatarUrl", wxTokenBean.headimgurl ?: "")
        val result = try {
            Result.success(withContext(Dispatchers.IO) {
                // The work runs in `async` so its `Deferred` can be attached to the request before
                // awaiting; `await` then rethrows anything the block throws, which lands in the
                // catch below.
                val deferred = async {
                    val response = request.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        // A missing body fails the step with the HTTP status in the message; the
                        // error body is closed so the connection is released.
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<String>
                    } else {
                        HttpManager.gson.fromJson<BaseResponse<String>>(
                            body.string(),
                            object : TypeToken<BaseResponse<String>>() {}.type
                        )
                    }
                }
                request.deferred = deferred
                deferred.await()
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // A return inside `getOrElse` hands the error straight to the caller, so past this line
        // `response` is the parsed body.
        val response = result.getOrElse {
            return Result.failure(it)
        }
        if (!response.isSuccess) {
            return Result.failure(Throwable(response.msg))
        }
        // Written only after the server reports success, so a failed login leaves earlier values
        // in place.
        CommonUserVM.openId.value = wxTokenBean.openid
        CommonUserVM.userToken.value = response.result
        CommonUserVM.isLogIn.value = true
        UserInfoUtil.getUserInfo()
        return Result.success(Unit)
    }

    /**
     * Exchanges the code for a token with the `authorization_code` grant, using the caller's
     * `appid` and `secret`.
     */
    private suspend fun getAccessToken(code: String, appid: String, secret: String): Result<WXTokenBean> {
        val request = HttpUtils.get(WX_LOGIN_API)
            .addParam("appid", appid)
            .addParam("secret", secret)
            .addParam("grant_type", "authorization_code")
            .addParam("code", code)
        val result = try {
            Result.success(withContext(Dispatchers.IO) {
                val deferred = async {
                    val response = request.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (WXTokenBean::class.java.name == String::class.java.name) {
                        body.string() as WXTokenBean
                    } else {
                        HttpManager.gson.fromJson<WXTokenBean>(
                            body.string(),
                            object : TypeToken<WXTokenBean>() {}.type
                        )
                    }
                }
                request.deferred = deferred
                deferred.await()
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        val bean = result.getOrElse {
            return Result.failure(it)
        }
        // A valid token is recognised by its expected lifetime
        if (bean.expires_in == WX_LOGIN_SUCCESS) {
            return Result.success(bean)
        }
        // For example, a reply with `expires_in` 0 becomes a failure whose message is
        // `"err_code:0"`.
        return Result.failure(Throwable("err_code:${bean.expires_in}"))
    }

    /**
     * Sends the token's `access_token` and `openid`, with null sent as empty; unlike the other two
     * steps, the parsed profile is returned without any check on its content.
     */
    private suspend fun getWxUserInfo(wxTokenBean: WXTokenBean): Result<WxUserInfoBean> {
        val request = HttpUtils.get(WX_USER_INFO_API).addParam("access_token", wxTokenBean.access_token ?: "")
            .addParam("openid", wxTokenBean.openid ?: "")
        return try {
            Result.success(withContext(Dispatchers.IO) {
                val deferred = async {
                    val response = request.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (WxUserInfoBean::class.java.name == String::class.java.name) {
                        body.string() as WxUserInfoBean
                    } else {
                        HttpManager.gson.fromJson<WxUserInfoBean>(
                            body.string(),
                            object : TypeToken<WxUserInfoBean>() {}.type
                        )
                    }
                }
                request.deferred = deferred
                deferred.await()
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }


    /**
     * The order is fixed because each step needs the previous step's output; only the server step
     * changes shared state.
     */
    suspend fun login(code: String, appid: String, secret: String): Result<Unit> {
        val token = getAccessToken(code, appid, secret).getOrElse {
            return Result.failure(it)
        }
        val userInfo = getWxUserInfo(token).getOrElse {
            return Result.failure(it)
        }
        return bindServerUser(userInfo)
    }

}
