/*
 * Shows one community item's detail in Compose, reading the item from the shared
 * CommunityDetailUtil.item slot and clearing that slot when destroyed. doDataBind starts loading
 * the detail and the discussion list through the view model. Like and collect taps reach the view
 * model only when the item's appUserId differs from the current user id; otherwise a toast refuses
 * the action. The GONE_BAR intent flag hides the list title.
 */
package com.tordatix.models.push.act

import androidx.compose.runtime.Composable

import com.rainy.base.community.R
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.models.push.ui.CommunityDetailScreen
import com.tordatix.models.push.utils.CommunityDetailUtil
import com.tordatix.models.push.vm.CommunityDetailVM
import com.tordatix.utils.toast

open class CommunityDetailActivity : BaseComposeActivity<CommunityDetailVM>() {

    companion object {
        const val GONE_BAR = "GONE_BAR"
    }

    override fun createViewModel(): CommunityDetailVM {
        return CommunityDetailVM()
    }

    @Composable
    override fun OnContent() {
        val selfActivityItem = CommunityDetailUtil.item
        val isMySelf = selfActivityItem?.appUserId?.toString() == BasicUtil.getUserId()
        CommunityDetailScreen(
            viewModel = viewModel,
            defaultAvatar = getDefaultAvatarResId(), // 传入默认头像ID
            showBar = !intent.getBooleanExtra(GONE_BAR, false),
            onBack = { finish() },
            onLike = {
                if (isMySelf){
                    "不能操作自己的".toast()
                }else{
                    viewModel.toggleLike()
                }

            },
            onCollect = {
                if (isMySelf){
                    "不能操作自己的".toast()
                }else{
                    viewModel.collect()
                }

            }
        )
    }
    /**
     * Open so subclasses can supply a different fallback avatar.
     */
    open fun getDefaultAvatarResId(): Int {
        return R.mipmap.ic_user_heard_def
    }

    override fun doDataBind() {
        viewModel.loadDetail()
        viewModel.loadDiscussList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared slot stops a later screen from reading this item.
        if (!isChangingConfigurations) {
            CommunityDetailUtil.item = null
        }
    }
}
