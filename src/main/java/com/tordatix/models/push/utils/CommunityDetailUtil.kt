/*
 * Shared mutable holder for one community item and its tags.
 */
package com.tordatix.models.push.utils

import com.tordatix.models.push.response.CommunityItem

object CommunityDetailUtil {
    var item: CommunityItem? = null

    var tags: MutableList<String> = mutableListOf()
}
