/*
 * Fetches the current user's profile and point-account details over HTTP and pushes the results
 * into CommonUserVM. Both fetches run the request on the IO dispatcher inside an async block, hand
 * the deferred to the request, then await and parse the body with Gson into a BaseResponse. The
 * profile path also handles an expired token: it logs the user out, refreshes the token through
 * LoginUtil and retries once, bounded by retryCount. Network or parse failures are only logged,
 * while coroutine cancellation is passed on to the caller.
 */
package com.tordatix.base.utils

import com.tordatix.base.bean.user.info.UserInfo
import com.tordatix.base.bean.userdetail.UserInfoDetailBean
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class UserInfoUtil {


    companion object {

        // 最多只允许换一次 token，避免无限递归
        private const val MAX_TOKEN_RETRY = 1

        //获取用户信息
        suspend fun getUserInfo(action: (() -> Unit)? = null) {
            // The public entry always starts at retryCount 0, so each call allows at most one
            // token refresh and retry.
            return getUserInfoInternal(action, 0)
        }

        /**
         * 获取用户信息。先以 retryCount=0 执行；
         * 若判定 token 过期则换一次 token 再以 retryCount=1 重试，避免过期 token 产生无限循环。
         */
        private suspend fun getUserInfoInternal(action: (() -> Unit)?, retryCount: Int) {
            KLog.i("获取用户信息")
            var request = HttpUtils.get("user-info/app/user/self").addCommonHeard()
            // The awaited, parsed response becomes result; any non-cancellation failure inside,
            // including a null body, is caught below and leaves user state untouched.
            val result: BaseResponse<UserInfo> = try {
                withContext(Dispatchers.IO) {
                    val deferred = async {
                        val response = request.execute(coreService)
                        val body = response.body()
                        // On a missing body the error body is closed before throwing, so the
                        // connection is not left open.
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        // 目标类型为 String 时直接返回原始字符串，否则用 Gson 解析
                        if (BaseResponse::class.java.name == String::class.java.name) {
                            body.string() as BaseResponse<UserInfo>
                        } else {
                            HttpManager.gson.fromJson<BaseResponse<UserInfo>>(
                                body.string(),
                                object : TypeToken<BaseResponse<UserInfo>>() {}.type
                            )
                        }
                    }
                    request.deferred = deferred
                    deferred.await()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (error: Throwable) {
                KLog.e("获取用户信息失败:${error}")
                return
            }
            // The timeout flag is checked before success, so an expired-token response is never
            // treated as a normal failure.
            if (!result.isTimeOut) {
                if (result.isSuccess) {
                    // A success with no user data counts as an invalid session and logs the user
                    // out.
                    if (result.result != null) {
                        CommonUserVM.refreshUserInfo(result.result)
                        ReviewLogin.restoreIfNeeded()
                        action?.invoke()
                    } else {
                        KLog.e("data is null")
                        CommonUserVM.exit()
                    }
                } else {
                    KLog.e("code is not 200")
                }
            } else {
                KLog.e("token time out (retryCount=$retryCount)")
                // The logout happens before the retry-limit check, so even a second expiry leaves
                // the user logged out.
                CommonUserVM.exit()
                // Trace: the first call has retryCount 0, which is below 1, so it refreshes and
                // recurses with 1; if that also times out, 1 >= 1 returns. If the refresh fails,
                // there is no retry and the user stays logged out.
                if (retryCount >= MAX_TOKEN_RETRY) {
                    // 已换过一次仍过期，不再重试，避免无限循环
                    return
                }
                val isRefreshSuccess = LoginUtil.refreshToken()
                if (isRefreshSuccess) {
                    // token 刷新成功后只额外重试一次
                    getUserInfoInternal(action, retryCount + 1)
                }
            }
        }

        //获取用户详情信息
        suspend fun getUserDetailInfo() {
            //刷新用户远程信息
            var request = HttpUtils.get("mall-info/cost/point/account/detail").addCommonHeard()
            // This follows the same request-and-parse pattern as the profile fetch, but has no
            // timeout or token handling.
            val result: BaseResponse<UserInfoDetailBean> = try {
                withContext(Dispatchers.IO) {
                    val deferred = async {
                        val response = request.execute(coreService)
                        val body = response.body()
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        // 目标类型为 String 时直接返回原始字符串，否则用 Gson 解析
                        if (BaseResponse::class.java.name == String::class.java.name) {
                            body.string() as BaseResponse<UserInfoDetailBean>
                        } else {
                            HttpManager.gson.fromJson<BaseResponse<UserInfoDetailBean>>(
                                body.string(),
                                object : TypeToken<BaseResponse<UserInfoDetailBean>>() {}.type
                            )
                        }
                    }
                    request.deferred = deferred
                    deferred.await()
                }
            } catch (e: CancellationException) {
                throw e
            } catch (error: Throwable) {
                KLog.e("获取用户积分信息失败:${error}")
                return
            }
            KLog.i("获取用户积分情况成功:$result")
            // Point info is stored only when the response succeeds with data; otherwise nothing
            // changes, unlike the profile path, which logs out on null data.
            if (result.isSuccess) {
                if (result.result != null) {
                    CommonUserVM.setUserPointInfo(result.result)
                }
            }
        }

    }

}
