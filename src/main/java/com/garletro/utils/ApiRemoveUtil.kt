/*
 * Posts a URL as the "context" parameter to a video download endpoint and hands the parsed
 * response to one of two callbacks. getUrlCode launches a coroutine on the main thread, runs the
 * blocking request and JSON parsing on Dispatchers.IO, and wraps the outcome in a Result so that
 * success or failed is always invoked back on the main thread.
 */
package com.garletro.utils

import com.garletro.bean.remove.RemoveVideoBean
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ApiRemoveUtil {
    companion object {
        fun getUrlCode(url: String, success :(BaseResponse<RemoveVideoBean>) -> Unit, failed :() -> Unit){
            MainScope().launch {
                val request = HttpUtils.post("video-download/video/download/auto").addCommonHeard().addParam("context", url)
                // 取消异常继续抛出，其余异常转为失败结果
                val result = try {
                    Result.success(withContext(Dispatchers.IO) {
                        val response = request.execute(getCoreService())
                        val body = response.body()
                        // An absent body is turned into a failure, and the error body is closed
                        // first so the response's resources are released.
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=" + response.code() + ")")
                        }
                        // The anonymous type token keeps the generic RemoveVideoBean type for
                        // Gson, and a malformed payload throws here and ends up in failed.
                        HttpManager.gson.fromJson<BaseResponse<RemoveVideoBean>>(
                            body.string(),
                            object : TypeToken<BaseResponse<RemoveVideoBean>>() {}.type
                        )
                    })
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so a cancelled coroutine is not reported through
                    // failed.
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                result.onSuccess {
                    success(it)
                }.onFailure {
                    // failed receives no error detail, so callers cannot tell a network error from
                    // a parse error.
                    failed()
                }
            }
        }
    }

}
