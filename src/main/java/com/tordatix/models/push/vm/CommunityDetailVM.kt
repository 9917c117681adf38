/*
 * The post detail's state for the post in CommunityDetailUtil.item: its comments (newest first),
 * the comment count shown, and whether the user likes and has saved it. loadDetail counts a view,
 * reads the post again and its like and save states; toggleLike and collect turn them over, and
 * sendComment adds a comment that passed the sensitive-word check, then reloads the comments.
 */
package com.tordatix.models.push.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addJson
import com.tordatix.models.push.api.CommunityCollectUtil
import com.tordatix.models.push.api.CommunityUtil
import com.tordatix.models.push.api.DiscussUtil
import com.tordatix.models.push.request.CommunityIsLikeRequest
import com.tordatix.models.push.request.CommunityLikeRequest
import com.tordatix.models.push.response.DiscussListResponse
import com.tordatix.models.push.utils.CommunityDetailUtil
import com.tordatix.utils.toast
import json.JsonUtils
import kotlinx.coroutines.launch

class CommunityDetailVM : BaseViewModel() {

    val discussListLiveData = MutableLiveData<List<DiscussListResponse>>(emptyList())
    val isLike = MutableLiveData(false)
    val isCollect = MutableLiveData(false)
    val showSize: LiveData<Int> = discussListLiveData.map { it.size }

    private val communityId: Int get() = CommunityDetailUtil.item?.id?.toInt() ?: 0

    fun loadDetail() {
        viewModelScope.launch {
            reportView()
            CommunityUtil.getDetail(communityId.toLong()) { CommunityDetailUtil.item = it }
            isLike.value = isSet(CommonRequestConstant.COMMUNITY_IS_LIKE)
            isCollect.value = isSet(CommonRequestConstant.COMMUNITY_IS_COLLECT)
        }
    }

    /** Whether the like or save at [path] is set for this post; a failed request counts as not set. */
    private suspend fun isSet(path: String): Boolean =
        HttpUtils.post(path).addCommonHeard().addJson(JsonUtils.toJson(CommunityIsLikeRequest(communityId.toLong())))
            .asResponse<BaseResponse<Boolean>>().getOrNull()?.result == true

    fun loadDiscussList() {
        viewModelScope.launch { loadDiscussList(communityId) }
    }

    fun toggleLike() {
        val like = isLike.value != true
        viewModelScope.launch {
            HttpUtils.post(CommonRequestConstant.COMMUNITY_LIKE).addCommonHeard()
                .addJson(JsonUtils.toJson(CommunityLikeRequest(like, communityId)))
                .asResponse<BaseResponse<Any>>()
                .onSuccess { if (it.isSuccess) isLike.value = like else toast(it.failedMsg()) }
        }
    }

    fun collect() {
        val saved = isCollect.value == true
        viewModelScope.launch {
            val done = { isCollect.value = !saved }
            if (saved) CommunityCollectUtil.deleteCollect(communityId.toString(), done) { toast("操作失败") }
            else CommunityCollectUtil.collect(communityId, done) { toast("操作失败") }
        }
    }

    fun sendComment(text: String, onDone: () -> Unit) {
        viewModelScope.launch {
            DiscussUtil.addDiscussWithWordCheck(communityId, text, {
                onDone()
                loadDiscussList()
            }, { toast("评论失败") }, { toast("当前输入含有敏感词") })
        }
    }
}
