/*
 * Requests a random comment text from the server, and if the response reports success with a
 * non-empty result, shows a toast and copies the text to the clipboard. Network errors, a missing
 * body and parse errors are held in a Result and end the function silently, while cancellation
 * still propagates.
 */
package com.tordatix.base.utils

import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.utils.toast
import com.tordatix.utils.writeClipBoardInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

/**
 * 加载商品评论并复制到剪贴板
 */

internal suspend fun fetchRandomGoodComment() {
    val req = HttpUtils.get("mall-info/good/info/app/random").addCommonHeard()
    // 协程取消异常继续抛出，其它异常记为失败
    val result = try {
        Result.success(withContext(Dispatchers.IO) {
            // Only the request and parsing run on IO; the toast and clipboard calls below run in
            // the caller's context after withContext returns.
            val response = req.execute(coreService)
            val body = response.body() ?: run {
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
        })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
    // Transport and parse failures stop here with no message to the user.
    if (!result.isSuccess) return
    val response = result.getOrThrow()
    // This also stops when the server answers but its own success flag is false, so only a
    // successful, non-empty result reaches the clipboard.
    if (!response.isSuccess) return
    val data = response.result
    if (!data.isNullOrEmpty()) {
        toast("已为您复制简便评论,粘贴即可使用")
        writeClipBoardInfo(data)
    }
}
