/*
 * The public feed of one tag, page by page. loadPage, shared by the post lists read in one piece
 * from the backend, fetches a page of such a list.
 */
package com.tordatix.models.push.vm

import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.Request
import com.tordatix.http.request.addParam
import com.tordatix.models.push.response.CommunityListResponse

class PublicCommunityVM(private val tag: String) : BaseCommunityVM() {

    override suspend fun getApiData(
        pageSize: Int,
        currentPage: Int,
        success: (CommunityListResponse) -> Unit,
        failed: () -> Unit
    ) = HttpUtils.get(CommonRequestConstant.COMMUNITY_LIST).addParam("tag", tag).loadPage(pageSize, currentPage, success, failed)
}

/** A refused reply, a missing page or a network error all end in [failed]. */
internal suspend fun Request.loadPage(
    pageSize: Int,
    currentPage: Int,
    success: (CommunityListResponse) -> Unit,
    failed: () -> Unit
) {
    val reply = addCommonHeard().addParam("pageSize", pageSize).addParam("pageNum", currentPage)
        .asResponse<BaseResponse<CommunityListResponse>>().getOrNull()
    val page = reply?.result
    if (reply?.isSuccess == true && page != null) success(page) else failed()
}
