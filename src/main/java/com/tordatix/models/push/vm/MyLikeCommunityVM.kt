/*
 * The posts the user likes, page by page.
 */
package com.tordatix.models.push.vm

import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.http.HttpUtils
import com.tordatix.models.push.response.CommunityListResponse

/**
 * Lists the liked posts page by page through loadPage.
 */
class MyLikeCommunityVM : BaseCommunityVM() {

    /**
     * No user id or tag is added, so the path alone selects the liked posts; loadPage adds the
     * common headers, pageSize and pageNum.
     */
    override suspend fun getApiData(
        pageSize: Int,
        currentPage: Int,
        success: (CommunityListResponse) -> Unit,
        failed: () -> Unit
    ) = HttpUtils.get(CommonRequestConstant.COMMUNITY_ME_LIKE).loadPage(pageSize, currentPage, success, failed)
}
