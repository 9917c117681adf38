/*
 * Fetches a community's discussions and publishes them to discussListLiveData with the newest
 * createTime first; on failure the existing list stays as it is.
 */
package com.tordatix.models.push.vm

import com.tordatix.models.push.api.DiscussUtil

suspend fun CommunityDetailVM.loadDiscussList(communityId: Int) {
    DiscussUtil.getDiscussList(
        id = communityId,
        success = { list ->
            // 排序 + 更新列表
            val sortedList = list.sortedByDescending { it.createTime }
            discussListLiveData.value = sortedList
        },
        failed = {}
    )
}
