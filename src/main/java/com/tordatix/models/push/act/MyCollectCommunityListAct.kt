/*
 * The posts the user saved.
 */
package com.tordatix.models.push.act

import com.tordatix.models.push.fragment.MyCollectCommunityFg

class MyCollectCommunityListAct : CommunityListHostAct() {
    override fun createFragment() = MyCollectCommunityFg()
}
