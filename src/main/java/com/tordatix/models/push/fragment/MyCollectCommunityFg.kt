/*
 * Shows the user's collected posts and replaces the base report action with a delete flow that
 * first asks for confirmation.
 */
package com.tordatix.models.push.fragment

import com.tordatix.log.KLog
import com.tordatix.models.push.dialog.DeleteDialog
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.vm.MyCollectCommunityVM
import com.tordatix.utils.toast

open class MyCollectCommunityFg : BaseCommunityFg<MyCollectCommunityVM>() {

    private fun deleteItem(item: CommunityItem) {
        // On success the item is removed from the local list without reloading. On failure only a
        // toast appears and the list stays as it was.
        viewModel.delete(item.id, {
            removeListedItem(item.id)
            toast("删除成功")
        }, {
            toast("删除失败")
        })
    }

    override fun onMoreButtonClick(item: CommunityItem) {
        KLog.i("点击我收藏帖子更多按钮")
        // Deletion starts only from the dialog's confirm callback.
        DeleteDialog().show(requireActivity()) {
            deleteItem(item)
        }
    }

    override fun createViewModel(): MyCollectCommunityVM {
        return MyCollectCommunityVM()
    }
}
