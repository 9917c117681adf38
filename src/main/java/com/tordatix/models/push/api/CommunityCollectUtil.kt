/*
 * Adds and removes a community item's collection over HTTP, reporting results only through the
 * success and failed callbacks. collect posts a JSON body with common headers on the IO
 * dispatcher. deleteCollect sends a DELETE through CommunityService with a map body and merged
 * headers. Both parse the reply text with Gson into BaseResponse and treat a null body, a parse
 * error or a refused reply as failure.
 */
package com.tordatix.models.push.api

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.manager.CoreFactory
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpConfig
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addHeard
import com.tordatix.http.request.addJson
import com.tordatix.log.KLog
import com.tordatix.models.push.request.CommunityIsLikeRequest
import java.util.concurrent.CancellationException
import json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommunityCollectUtil {
    
    companion object {
        suspend fun collect(
            id: Int,
            success: () -> Unit,
            failed: () -> Unit,
        ) {
            // The id is wrapped in CommunityIsLikeRequest and serialized to JSON as the POST body.
            val isLikeRequest = CommunityIsLikeRequest(id.toLong())
            val request = HttpUtils.post("community-info/collection/add")
                .addCommonHeard()
                .addJson(JsonUtils.toJson(isLikeRequest))
            val result = try {
                Result.success(withContext(Dispatchers.IO) {
                    val response = request.execute(coreService)
                    val body = response.body()
                    // A missing body has its error body closed to release the connection, then
                    // throws; the catch below turns this into a failure carrying the status code.
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=" + response.code() + ")")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<Any>
                    } else {
                        // The body text is read once and parsed with the type supplied by
                        // CollectResponseType.
                        HttpManager.gson.fromJson<BaseResponse<Any>>(
                            body.string(),
                            CollectResponseType().type
                        )
                    }
                })
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than wrapped, so the calling coroutine still
                // stops; every other error becomes a failure result.
                throw e
            } catch (e: Throwable) {
                Result.failure<BaseResponse<Any>>(e)
            }
            result.onSuccess {
                KLog.i("收藏:$it")
                // A parsed reply can still be refused, and isSuccess chooses between success and
                // failed.
                if (it.isSuccess) {
                    success()
                } else {
                    failed()
                }
            }.onFailure {
                KLog.i("收藏 failed:$it")
                failed()
            }

        }

        suspend fun deleteCollect(
            communityId:String?,
            success: () -> Unit,
            failed: () -> Unit,
        ) {
            // A null id fails at once without any request being built.
            if (communityId == null){
                failed()
                return
            }
            val map = mapOf("communityId" to communityId.toInt())
            try {
                val request = HttpUtils.delete("community-info/collection/remove")
                val commonRequest = request.addCommonHeard()
                // The lambda passed here copies this request's headers into whatever map it is
                // given.
                val copyHeads: (HashMap<String, String>) -> Unit = { head -> head.putAll(commonRequest.head) }
                HttpConfig.registerCommonHead(copyHeads)
                // Each interceptor fills a fresh map, and only keys the request lacks are added:
                // with token=a already set, an interceptor giving token=b and lang=en adds only
                // lang=en.
                for (interceptor in HttpConfig.commHeardInterceptorMap) {
                    val heads = HashMap<String, String>()
                    interceptor(heads)
                    // Only add headers the request doesn't carry yet
                    for ((key, value) in heads) {
                        if (!commonRequest.head.containsKey(key)) {
                            commonRequest.addHeard(key, value)
                        }
                    }
                }
                // This request's supplier goes once used, or it would hand its headers to later requests.
                HttpConfig.commHeardInterceptorMap.remove(copyHeads)
                // The service is obtained only when the shared factory is a CoreFactory; otherwise
                // the Throwable is caught below.
                val service =
                    (HttpManager.factory as? CoreFactory)?.getService(CommunityService::class.java)
                        ?: kotlin.run { throw Throwable("this is not core Factory") }
                // Unlike collect, there is no withContext switch to IO around this call.
                val response = service.deleteCollect(map, request.head)
                val body = response.body()
                // A null body closes the error body and yields a failure with the status code,
                // while runCatching captures any parse error.
                val result = if (body == null) {
                    response.errorBody()?.close()
                    Result.failure<BaseResponse<Any>>(Throwable("request body is null (code=" + response.code() + ")"))
                } else {
                    runCatching {
                        if (BaseResponse::class.java.name == String::class.java.name) {
                            body.string() as BaseResponse<Any>
                        } else {
                            HttpManager.gson.fromJson<BaseResponse<Any>>(
                                body.string(),
                                DeleteCollectResponseType().type
                            )
                        }
                    }
                }
                result.onSuccess {
                    if (it.isSuccess) {
                        success()
                    } else {
                        failed()
                    }
                }
                // A failure result, from a missing body or a bad parse, also ends in failed().
                if(result.isFailure){
                    failed()
                }
            }catch (e: CancellationException){
                throw e
            }catch (e: Throwable){
                KLog.e("出现错误:" + e)
                failed()
            }
        }
    }
}
