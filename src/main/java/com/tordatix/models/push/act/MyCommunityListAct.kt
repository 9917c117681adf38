/*
 * The user's own posts.
 */
package com.tordatix.models.push.act

import com.tordatix.models.push.fragment.MyCommunityFg

/**
 * Hosts MyCommunityFg, which the base class adds only on first creation.
 */
class MyCommunityListAct : CommunityListHostAct() {
    override fun createFragment() = MyCommunityFg()
}
