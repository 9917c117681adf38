/*
 * Submits community posts to a server and reads them back through suspend calls that share one
 * pattern: build the request with common headers, execute it on the IO dispatcher, parse the body
 * into a BaseResponse using a type token, and turn any non-cancellation error into a failed
 * Result. addCommunity posts the content and, for public posts, chains into publish with the id
 * the server returned, so the caller's success or failed callback fires once, at the end of the
 * chain. addCommunityImageWithCheckWork screens the introduction text before anything is sent.
 * getDetail fetches one item by id.
 */
package com.tordatix.models.push.api

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addJson
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.models.push.request.CommunityPushRequest
import com.tordatix.models.push.request.CommunityRequest
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.response.CommunityPushResponse
import com.tordatix.models.push.utils.WordCheckUtil
import java.util.concurrent.CancellationException
import json.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.tordatix.models.push.utils.CommunityUpLoadImgUtil

class CommunityUtil {
    /**
     * Everything lives in the companion, so calls take the form CommunityUtil.addCommunity(...)
     * with no instance and no shared state between calls.
     */
    companion object {
        /**
         * Exactly one of success or failed is invoked, either here or inside publish when isPublic
         * is true; cancellation invokes neither and propagates to the caller.
         */
        suspend fun addCommunity(
            request: CommunityRequest,
            isPublic: Boolean,
            success: () -> Unit,
            failed: () -> Unit
        ) {
            val httpRequest = HttpUtils.post("community-info/user/community/add")
                .addCommonHeard()
                .addJson(JsonUtils.toJson(request))
            // cancellation is rethrown, any other error becomes a failed Result
            val result = try {
                Result.success(withContext(Dispatchers.IO) {
                    val response = httpRequest.execute(coreService)
                    val body = response.body()
                    // A missing body is thrown so it lands in Result.failure; the error body is
                    // closed first to release the connection.
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<CommunityPushResponse>
                    } else {
                        // The type token keeps the generic argument CommunityPushResponse, which
                        // would otherwise be erased, so result is parsed into the right class.
                        HttpManager.gson.fromJson<BaseResponse<CommunityPushResponse>>(
                            body.string(),
                            AddCommunityResponseType().type
                        )
                    }
                })
            } catch (e: CancellationException) {
                // Rethrown so a cancelled coroutine stops here instead of being reported through
                // failed.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.onSuccess {
                KLog.i("提交成功:$it")
                // An HTTP success whose BaseResponse reports failure still goes to failed.
                if (it.isSuccess) {
                    if (isPublic) {
                        // For example, if the server returns id "42", publish sends communityId 42
                        // with isPublic true, and its own outcome decides which callback runs.
                        publish(it.result?.id, true, success, failed)
                    } else {
                        success.invoke()
                    }
                } else {
                    failed.invoke()
                }
            }.onFailure {
                KLog.e("提交失败:$it")
                failed.invoke()
            }
        }

        suspend fun addCommunityImageWithCheckWork(
            actionCommunityRequest: ((CommunityRequest) -> CommunityRequest)?,
            isPublic: Boolean,
            tag: String,
            introduce: String,
            isCheckImage: Boolean = true,
            isCheckWord: Boolean = true,
            imagePaths: List<String> = emptyList(),
            wordFailed: () -> Unit,
            imageFailed: (Int) -> Unit,
            success: () -> Unit,
            failed: () -> Unit
        ) {
            // The text check runs before any network call; on rejection only wordFailed fires and
            // nothing is submitted.
            if (isCheckWord) {
                val result = WordCheckUtil.checkWord(introduce)
                if (!result) {
                    wordFailed.invoke()
                    return
                }
            }

            // The image options, the request mapper and every callback are handed on unchanged.
            extractedImage(
                actionCommunityRequest,
                imagePaths,
                isCheckImage,
                imageFailed,
                introduce,
                tag,
                isPublic,
                success,
                failed
            )
        }


        /**
         * Failures, including a BaseResponse that reports failure, are dropped silently: acton
         * runs only on success and there is no failure callback.
         */
        suspend fun getDetail(
            id: Long,
            acton: (CommunityItem) -> Unit
        ) {
            val httpRequest = HttpUtils.get("community-info/user/community/detail")
                .addCommonHeard()
                .addParam("id", id)
            // cancellation is rethrown, any other error becomes a failed Result
            val result = try {
                Result.success(withContext(Dispatchers.IO) {
                    val response = httpRequest.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<CommunityItem>
                    } else {
                        HttpManager.gson.fromJson<BaseResponse<CommunityItem>>(
                            body.string(),
                            GetDetailResponseType().type
                        )
                    }
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.onSuccess {
                if (it.isSuccess) {
                    it.result?.let(acton)
                }
            }
        }

        suspend fun publish(id: String?, isPublic: Boolean, success: () -> Unit, failed: () -> Unit) {
            // A null id is sent as communityId -1.
            val request =
                CommunityPushRequest(isPublic = isPublic, id = id?.toInt() ?: -1)
            val httpRequest = HttpUtils.put("community-info/user/community/publish")
                .addCommonHeard()
                .addJson(JsonUtils.toJson(request))
            // cancellation is rethrown, any other error becomes a failed Result
            val result = try {
                Result.success(withContext(Dispatchers.IO) {
                    val response = httpRequest.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    if (BaseResponse::class.java.name == String::class.java.name) {
                        body.string() as BaseResponse<CommunityPushResponse>
                    } else {
                        HttpManager.gson.fromJson<BaseResponse<CommunityPushResponse>>(
                            body.string(),
                            PublishResponseType().type
                        )
                    }
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result.onSuccess {
                // Unlike addCommunity, this logs a failed BaseResponse before calling failed, and
                // a successful one is not logged.
                if (it.isSuccess) {
                    success.invoke()
                } else {
                    KLog.i("提交成功:$it")
                    failed.invoke()
                }
            }.onFailure {
                KLog.e("提交失败:$it")
                failed.invoke()
            }
        }
    }

}

/*
 * Uploads local images, optionally checks each uploaded URL, builds an image-type community
 * request, lets the caller adjust it, and passes it with the callbacks to
 * CommunityUtil.addCommunity.
 */
/**
 上传图片并发布到社区
 @param actionCommunityRequest 修改请求，返回 null 时使用原请求
 @param imagePaths 图片路径
 @param isCheckImage 是否检测图片
 @param imageFailed 图片检测失败，参数为图片序号（从 1 开始）
 @param introduce 介绍
 @param tag 标签
 @param success 发布成功
 @param failed 发布失败
 */
private suspend fun extractedImage(
    actionCommunityRequest: ((communityRequest: CommunityRequest) -> CommunityRequest?)? = null,
    imagePaths: List<String>,
    isCheckImage: Boolean = true,
    imageFailed: (imageIndex: Int) -> Unit,
    introduce: String,
    tag: String,
    isPublic: Boolean, // 是否发布到社区
    success: (() -> Unit)? = null,
    failed: () -> Unit
) {
    // Any throwable other than cancellation from the upload, the check, the caller's action or
    // addCommunity ends in the catch below, which logs and calls failed; cancellation is rethrown.
    try {
        val images = mutableListOf<String>()
        // 添加图片
        if (imagePaths.isNotEmpty()) {
            val imageUrls = CommunityUpLoadImgUtil.uploadImages(imagePaths = imagePaths)
            // Checking stops at the first rejected URL: if the third is rejected, imageFailed gets
            // 3, and nothing is published, with failed not called.
            if (isCheckImage && imageUrls.isNotEmpty()) {
                for (index in imageUrls.indices) {
                    val isChecked = CheckImgUtil.checkImage(image = imageUrls[index])
                    if (!isChecked) {
                        imageFailed.invoke(index + 1)
                        return
                    }
                }
            }
            images.addAll(imageUrls)
        }
        // An empty image list is sent as null, and a blank tag as null rather than a one-element
        // list.
        var communityRequest = CommunityRequest(
            contentType = "IMAGE",
            imageUrl = images.ifEmpty { null },
            introduce = introduce,
            tag = tag.ifBlank { null }?.let { listOf(it) }
        )
        if (actionCommunityRequest != null) {
            // A null result from the action keeps the request built above.
            communityRequest = actionCommunityRequest(communityRequest) ?: communityRequest
        }
        CommunityUtil.addCommunity(request = communityRequest, isPublic = isPublic, success = success ?: {}, failed = failed)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        KLog.i("图片压缩失败")
        failed.invoke()
    }
}
