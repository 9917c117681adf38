/*
 * A page of the user's saved posts: each record holds the post and its author's avatar and name.
 */
package com.tordatix.models.push.response.collect

import com.tordatix.models.push.response.CommunityItem

data class MyCollectListResponse(val records: List<Record>?) {
    data class Record(val communityDetail: CommunityItem?, val userAvatar: String?, val userNickName: String?)
}
