/*
 * Sends text to a sensitive-word endpoint and reduces the reply to a pass or fail Boolean.
 * checkWord builds a PUT request with common headers and the text as a JSON body, then runs
 * requestWordCheck on the IO dispatcher. requestWordCheck executes the call and parses the body
 * into BaseResponse<Boolean> through WordCheckResponseType. Every failure except cancellation
 * counts as not passing.
 */
package com.tordatix.models.push.utils

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.Request
import com.tordatix.http.request.addJson
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 敏感词检测工具类
 */
class WordCheckUtil {
    companion object {
        /**
         * 检测内容是否包含敏感词
         * @param word 待检测内容
         * @return true 表示内容安全无敏感词，false 表示包含敏感词或检测出现异常
         */
        suspend fun checkWord(word: String): Boolean {
            val request = HttpUtils.put("community-info/sensitive/word")
                .addCommonHeard()
                .addJson(word)
            return try {
                // A result of true means a sensitive word was found, so the check passes only when
                // the request succeeded and the result is false or null.
                val response = withContext(Dispatchers.IO) { requestWordCheck(request) }
                // 接口返回 result 为 true 表示包含敏感词
                response.isSuccess && response.result != true
            } catch (e: CancellationException) {
                // Rethrowing lets coroutine cancellation propagate instead of being counted as a
                // failed check.
                throw e
            } catch (t: Throwable) {
                // 任意异常都按"未通过"处理
                false
            }
        }

        private suspend fun requestWordCheck(request: Request): BaseResponse<Boolean> {
            val response = request.execute(coreService)
            val body = response.body()
            // A missing body closes the error body and throws with the HTTP code, which checkWord
            // turns into false.
            if (body == null) {
                response.errorBody()?.close()
                throw Throwable("request body is null (code=${response.code()})")
            }

            @Suppress("UNCHECKED_CAST")
            return if (BaseResponse::class.java.name == String::class.java.name) {
                body.string() as BaseResponse<Boolean>
            } else {
                // The body is read once as a string and parsed with the shared Gson instance,
                // using the token's full generic type.
                HttpManager.gson.fromJson(body.string(), WordCheckResponseType().type)
            }
        }
    }
}
