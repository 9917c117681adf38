/*
 * Shows the posts the user likes; a row opens its detail, the more button reports it.
 */
package com.tordatix.models.push.fragment

import com.tordatix.models.push.vm.MyLikeCommunityVM

open class MyLikeCommunityFg : BaseCommunityFg<MyLikeCommunityVM>() {

    override fun createViewModel(): MyLikeCommunityVM = MyLikeCommunityVM()
}
