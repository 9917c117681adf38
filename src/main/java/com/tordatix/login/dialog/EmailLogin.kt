/*
 * Checks an entered email and password against two entries of a remotely fetched configuration
 * list and reports one of three outcomes. match requests the first page of the config list, runs
 * it on the IO dispatcher and parses the body with Gson into a response wrapper. Any failure other
 * than coroutine cancellation becomes a failed Result. On a successful response, valueOf reads the
 * email and password entries. Only when both are non-empty and equal to the input does it record a
 * grant and load user info before returning SUCCESS. It must be called from a coroutine.
 */
package com.tordatix.login.dialog

import com.tordatix.base.utils.ReviewLogin
import com.tordatix.base.utils.UserInfoUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 邮箱密码登录的远程校验
 *
 * 数据来源: system-info/system/config/page
 *   取 configKey 为对应 key 的 item 的 configValue:
 *   KEY_EMAIL(test.email)   -> 邮箱
 *   KEY_PWD  (test.pwd)     -> 密码
 *
 * 流程:
 *   - 拉取成功 且 传入的邮箱(忽略大小写)、密码与上述配置一致 -> ReviewLogin.grant() -> 用户信息 -> [EmailLoginResult.SUCCESS];
 *   - 拉取成功但任一配置为空 或 输入与配置不匹配 -> [EmailLoginResult.MISMATCH] -> 不授权;
 *   - 拉取失败 -> [EmailLoginResult.FAILED]。
 *
 * 使用: val res = EmailLogin.match(email, pwd)
 */
object EmailLogin {

    /* ---------- 从配置列表 configValue 中提取字段 ---------- */
    private const val KEY_EMAIL = "test.email"   // 登录邮箱
    private const val KEY_PWD = "test.pwd"       // 登录密码

    private fun List<GlobalConfigItem>.valueOf(key: String): String =
        firstOrNull { it.configKey == key }?.configValue?.trim().orEmpty()

    /**
     * 获取全局配置, 判断传入的邮箱与密码是否与配置一致
     */
    suspend fun match(email: String, password: String): EmailLoginResult {
        // Only a successful response overwrites this, so network errors and server-side failures
        // both end as FAILED rather than MISMATCH.
        var result = EmailLoginResult.FAILED
        // 1. 拉取全局配置
        val request = HttpUtils.get("system-info/system/config/page")
            .addCommonHeard()
            .addParam("pageNum", 1)
            .addParam("pageSize", 100)
        // Only records on this first page of up to 100 are searched, so keys beyond it are not
        // seen.
        val res: Result<BaseResponse<GlobalConfigPage>> = try {
            Result.success(
                withContext(Dispatchers.IO) {
                    val deferred = async {
                        val response = request.execute(coreService)
                        val body = response.body()
                        // A missing body closes the error stream and throws, which the Throwable
                        // catch below turns into a failure.
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        if (BaseResponse::class.java.name == String::class.java.name) {
                            body.string() as BaseResponse<GlobalConfigPage>
                        } else {
                            // The anonymous TypeToken keeps the generic type so Gson builds
                            // BaseResponse<GlobalConfigPage> instead of raw maps.
                            HttpManager.gson.fromJson<BaseResponse<GlobalConfigPage>>(
                                body.string(),
                                object : TypeToken<BaseResponse<GlobalConfigPage>>() {}.type
                            )
                        }
                    }
                    request.deferred = deferred
                    deferred.await()
                }
            )
        } catch (e: CancellationException) {
            // This catch must stay before the Throwable one, or a cancelled caller would receive
            // FAILED instead of being cancelled.
            throw e // 透传协程取消
        } catch (e: Throwable) {
            Result.failure(e)
        }
        res.onFailure { KLog.e("获取全局配置失败:$it") }
        res.onSuccess { r ->
            if (r.isSuccess && r.result != null) {
                // 2. 解析邮箱 / 密码
                val items = r.result?.records.orEmpty()
                val mail = items.valueOf(KEY_EMAIL)
                val pwd = items.valueOf(KEY_PWD)
                result = if (mail.isNotEmpty() && pwd.isNotEmpty() && email.equals(mail, true) && password == pwd) {
                    ReviewLogin.grant()                // 记录审核授权
                    UserInfoUtil.getUserInfo()         // 取登录用户的资料（昵称、ID）
                    EmailLoginResult.SUCCESS           // 一致
                } else {
                    EmailLoginResult.MISMATCH          // 取不到/任一缺失/邮箱或密码不匹配 -> 不授权
                }
            } else {
                // A reply that is not successful, or that has a null result, leaves the result as
                // FAILED.
                KLog.e("全局配置接口失败 code=${r.code}")            // 拉取失败 -> 不授权
            }
        }
        return result
    }
}
