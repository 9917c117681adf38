/*
 * Shared mutable holder for one community item and its tags.
 */
package com.tordatix.models.push.utils

import com.tordatix.models.push.response.CommunityItem

object CommunityDetailUtil {
    var item: CommunityItem? = null

    // The tags the posting dialog gives a post: 图文 by default, 心情 for a mood post.
    var tags: MutableList<String> = mutableListOf("图文", "心情")
}
