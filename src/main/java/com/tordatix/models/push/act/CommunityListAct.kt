/*
 * The public feed, one tab per tag.
 */
package com.tordatix.models.push.act

import com.tordatix.models.push.fragment.CommunityTabFragment

class CommunityListAct : CommunityListHostAct() {
    override fun createFragment() = CommunityTabFragment()
}
