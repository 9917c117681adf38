/*
 * Posts and fetches comments for a community item, identified by an integer id, over HTTP, and
 * reports results through callbacks instead of return values. addDiscussWithWordCheck screens the
 * text with WordCheckUtil before handing off to the private addDiscuss, while getDiscussList
 * fetches the existing comments. Both run the request on Dispatchers.IO and parse the body with
 * HttpManager.gson into a BaseResponse, then pick the success or failed callback from isSuccess().
 * Callbacks run on the caller's coroutine context, after the IO block has returned.
 */
package com.tordatix.models.push.api

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.models.push.response.DiscussListResponse
import com.tordatix.models.push.utils.WordCheckUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

class DiscussUtil {
    companion object {
        /**
         * Exactly one of success or failed runs per call, unless the coroutine is cancelled, in
         * which case neither does.
         */
        private suspend fun addDiscuss(id: Int, content: String, success: () -> Unit, failed: () -> Unit) {
            val request =
                HttpUtils
                    .post("community-info/discuss/add")
                    .addCommonHeard()
                    .addParam("communityId", id)
                    .addParam("content", content)

            // Declared outside the try so it is definitely assigned after the catch blocks, since
            // each of them either returns or rethrows.
            val response: BaseResponse<Any>

            try {
                response = withContext(Dispatchers.IO) {
                    val upstream = request.execute(coreService)
                    val body = upstream.body()
                    // A missing body is treated as a failure; the error body is closed first so
                    // its resources are freed before the throw reaches the catch-all.
                    if (body == null) {
                        upstream.errorBody()?.close()
                        throw Throwable("request body is null (code=${upstream.code()})")
                    }
                    // Only taken when the expected response type is String itself
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<Any>
                    } else {
                        HttpManager.gson.fromJson<BaseResponse<Any>>(
                            body.string(),
                            object : TypeToken<BaseResponse<Any>>() {}.type
                        )
                    }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below does not swallow it and report a
                // cancelled request through failed.
                throw e
            } catch (e: Throwable) {
                KLog.e("添加评论失败:$e")
                failed()
                return
            }
            // A request that parsed without error can still carry a business failure, and only
            // isSuccess() chooses between the callbacks.
            if (response.isSuccess) {
                success()
            } else {
                failed()
            }
        }

        suspend fun addDiscussWithWordCheck(id: Int, content: String, success: () -> Unit, failed: () -> Unit, wordFailed: () -> Unit) {
            // When checkWord rejects the text, no request is sent and only wordFailed runs.
            if (!WordCheckUtil.checkWord(content)) {
                wordFailed()
                return
            }
            addDiscuss(id, content, success, failed)
        }

        suspend fun getDiscussList(id: Int, success: (list: List<DiscussListResponse>) -> Unit, failed: () -> Unit) {
            val request =
                HttpUtils
                    .get("community-info/discuss/list")
                    .addCommonHeard()
                    .addParam("communityId", id)

            val response: BaseResponse<List<DiscussListResponse>>

            try {
                response = withContext(Dispatchers.IO) {
                    val upstream = request.execute(coreService)
                    val body = upstream.body()
                    if (body == null) {
                        upstream.errorBody()?.close()
                        throw Throwable("request body is null (code=${upstream.code()})")
                    }
                    // Only taken when the expected response type is String itself
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<List<DiscussListResponse>>
                    } else {
                        HttpManager.gson.fromJson<BaseResponse<List<DiscussListResponse>>>(
                            body.string(),
                            object : TypeToken<BaseResponse<List<DiscussListResponse>>>() {}.type
                        )
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                KLog.e("获取评论列表请求失败:$e")
                failed()
                return
            }
            if (response.isSuccess) {
                KLog.i("获取评论列表成功:" + response.result?.size)
                // A successful response with a null result is passed on as an empty list, so
                // success never receives null.
                success(response.result ?: listOf())
            } else {
                KLog.e("获取评论列表失败:" + response.message)
                failed()
            }
        }
    }
}
