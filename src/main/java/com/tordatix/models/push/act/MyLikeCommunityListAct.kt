/*
 * The posts the user likes.
 */
package com.tordatix.models.push.act

import com.tordatix.models.push.fragment.MyLikeCommunityFg

class MyLikeCommunityListAct : CommunityListHostAct() {
    override fun createFragment() = MyLikeCommunityFg()
}
