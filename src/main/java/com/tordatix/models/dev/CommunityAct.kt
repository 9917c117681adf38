/*
 * Developer test screen for community features: onTest sets the page title and builds one card
 * whose rows open the image-posting dialog or launch the community list, my posts, liked posts or
 * collected posts screens.
 */
package com.tordatix.models.dev

import com.tordatix.models.push.act.CommunityListAct
import com.tordatix.models.push.act.MyCollectCommunityListAct
import com.tordatix.models.push.act.MyCommunityListAct
import com.tordatix.models.push.act.MyLikeCommunityListAct
import com.tordatix.models.push.dialog.PushImgDialog
import com.tordatix.utils.startAct

class CommunityAct : BaseDevAct(){
    override fun onTest() {
        setPageTitle("社区测试")
        card {
            addView("测试发布") {
                // The qualified this@CommunityAct passes the activity itself to show, because a
                // bare this inside the builder lambdas may refer to a receiver other than the
                // activity.
                PushImgDialog().show(this@CommunityAct)
            }

            addView("社区列表") {
                startAct(CommunityListAct::class.java)
            }

            addView("我的帖子") {
                startAct(MyCommunityListAct::class.java)
            }

            addView("我喜欢的帖子") {
                startAct(MyLikeCommunityListAct::class.java)
            }

            addView("我收藏帖子") {
                startAct(MyCollectCommunityListAct::class.java)
            }
        }
    }
}
