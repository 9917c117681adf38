/*
 * Reports a view of the community item held in CommunityDetailUtil. It sends a PUT with a JSON
 * body and common headers on the IO dispatcher, parses the reply as BaseResponse<Any> with Gson,
 * and only logs the Result.
 */
package com.tordatix.models.push.vm

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addJson
import com.tordatix.log.KLog
import com.tordatix.models.push.request.CommunityViewRequest
import com.tordatix.models.push.utils.CommunityDetailUtil
import java.util.concurrent.CancellationException
import json.JsonUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
suspend fun reportView() {
    val item = CommunityDetailUtil.item
    // A missing item or id is sent as community 0.
    val communityId = item?.id?.toInt() ?: 0

    val request = CommunityViewRequest(communityId)
    val newHeader = HttpUtils.put("community-info/user/community/view").addJson(JsonUtil.toJson(request)).addCommonHeard()

    val resultDeferred = try {
        Result.success(withContext(Dispatchers.IO) {
            val response = newHeader.execute(coreService)
            val body = response.body()
            if (body == null) {
                // Closes the error body so the connection is released; the throw then ends up as a
                // failed Result.
                response.errorBody()?.close()
                throw Throwable("request body is null (code=${response.code()})")
            }
            // 按 BaseResponse<Any> 解析响应体
            if (BaseResponse::class.java.name == String::class.java.name) {
                body.string() as BaseResponse<Any>
            } else {
                HttpManager.gson.fromJson<BaseResponse<Any>>(body.string(), BaseResponseTypeToken().type)
            }
        })
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still cancels instead of being logged as a
        // failed report.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    resultDeferred.onSuccess { response ->
        KLog.i("上报游览成功")
    }.onFailure { e ->
        KLog.e("上报游览失败:$e")
    }
}
