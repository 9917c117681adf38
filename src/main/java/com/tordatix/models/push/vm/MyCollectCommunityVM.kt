/*
 * Loads the user's collected community posts one page at a time and removes a post from that
 * collection. The base view model's paging calls getApiData, which hands off to getMyList.
 * getMyList runs a GET on the IO dispatcher and parses the body with Gson into a wrapped
 * collection list. It then turns each record into a CommunityItem and passes a
 * CommunityListResponse to the success callback. delete runs on viewModelScope and reports only
 * through its own callbacks.
 */
package com.tordatix.models.push.vm

import androidx.lifecycle.viewModelScope
import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.response.CommunityListResponse
import com.tordatix.models.push.response.collect.MyCollectListResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

class MyCollectCommunityVM : BaseCommunityVM() {

    override suspend fun getApiData(
        pageSize: Int,
        currentPage: Int,
        success: (CommunityListResponse) -> Unit,
        failed: () -> Unit
    ) {
        getMyList(pageSize, currentPage, success, failed)
    }

    private suspend fun getMyList(
        pageSize: Int,
        currentPage: Int,
        success: (data: CommunityListResponse) -> Unit,
        failed: () -> Unit
    ) {
        val request = HttpUtils.get("community-info/collection/list")
            .addCommonHeard()
            .addParam("pageSize", pageSize)
            .addParam("pageNum", currentPage)
            .addParam("userId", BasicUtil.getUserId())
            .addParam("appId", BasicUtil.getAppId())
        // Network and parse errors become Result.failure so that they reach failed().
        // CancellationException is rethrown so that cancelling the coroutine is not reported as a
        // failed load.
        val result: Result<BaseResponse<MyCollectListResponse>> = try {
            Result.success(withContext(Dispatchers.IO) {
                val response = request.execute(coreService)
                val body = response.body()
                // A missing body closes the error body and throws, and the catch below turns that
                // into a failure.
                if (body == null) {
                    response.errorBody()?.close()
                    throw Throwable("request body is null (code=${response.code()})")
                }
                if (BaseResponse::class.java.name == String::class.java.name) {
                    body.string() as BaseResponse<MyCollectListResponse>
                } else {
                    HttpManager.gson.fromJson<BaseResponse<MyCollectListResponse>>(
                        body.string(),
                        object : TypeToken<BaseResponse<MyCollectListResponse>>() {}.type
                    )
                }
            })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        result.onSuccess { data ->
            if (data.isSuccess == true && data.result != null) {
                val listData = arrayListOf<CommunityItem?>()
                // Null records give an empty page. A record with a null communityDetail still adds
                // a null entry, and that entry counts toward the size.
                data.result?.records?.forEach { itemData ->
                    val communityItem = itemData.communityDetail
                    communityItem?.userAvatar = itemData.userAvatar
                    communityItem?.userNickName = itemData.userNickName
                    listData.add(communityItem)
                }
                val list = CommunityListResponse(
                    listData,
                    listData.size,
                    pageSize,
                    currentPage,
                    if (listData.size == pageSize) currentPage + 1
                    else currentPage
                )
                success(list)
            } else {
                // The call runs failed() without logging when isSuccess is not true or result is
                // null.
                failed()
            }
        }.onFailure {
            KLog.i("出现异常:$it")
            failed()
        }
    }


    /**
     * A null communityId is left out of the JSON, while userId is always sent.
     */
    fun delete(communityId: String?, success: () -> Unit, failed: () -> Unit) {
        viewModelScope.launch {
            HttpUtils.post(CommonRequestConstant.COMMUNITY_DELETE_COLLECT)
                .addCommonHeard()
                .apply {
                    communityId?.let {
                        addParam("communityId", it)
                    }
                    addParam("userId", BasicUtil.getUserId())
                }
                .asResponse<BaseResponse<Any>>()
                .onSuccess {
                    // failed() runs both on a transport failure and on a response whose isSuccess
                    // is not true.
                    if (it.isSuccess == true) {
                        success()
                    } else {
                        failed()
                    }
                }.onFailure {
                    failed()
                }
        }
    }
}
