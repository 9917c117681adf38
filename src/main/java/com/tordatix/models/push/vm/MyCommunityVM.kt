/*
 * The user's own posts, public and hidden; delete removes one, visibility makes one public or
 * hidden through the publish path.
 */
package com.tordatix.models.push.vm

import androidx.lifecycle.viewModelScope
import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.models.push.api.CommunityUtil
import com.tordatix.models.push.response.CommunityListResponse
import kotlinx.coroutines.launch

class MyCommunityVM : BaseCommunityVM() {

    /**
     * Reads the same list path as the public feed, filtered by the current user's id instead of a
     * tag. Headers, paging and the failure rule come from loadPage.
     */
    override suspend fun getApiData(
        pageSize: Int,
        currentPage: Int,
        success: (CommunityListResponse) -> Unit,
        failed: () -> Unit
    ) = HttpUtils.get(CommonRequestConstant.COMMUNITY_LIST).addParam("userId", BasicUtil.getUserId())
        .loadPage(pageSize, currentPage, success, failed)

    /**
     * Exactly one of success or failed runs. success runs only when the server sets its success
     * flag; a network error (getOrNull gives null) or a refused reply both go to failed.
     */
    fun delete(id: Int, success: () -> Unit, failed: () -> Unit) {
        viewModelScope.launch {
            val reply = HttpUtils.delete(CommonRequestConstant.COMMUNITY_DELETE).addCommonHeard().addParam("id", id)
                .asResponse<BaseResponse<Any>>().getOrNull()
            if (reply?.isSuccess == true) success() else failed()
        }
    }

    /**
     * Publishing and hiding share CommunityUtil.publish, and isPublic picks which one happens.
     */
    fun visibility(id: String, isPublic: Boolean, success: () -> Unit, failed: () -> Unit) {
        viewModelScope.launch { CommunityUtil.publish(id, isPublic, success, failed) }
    }
}
