/*
 * Shows the user's own community posts with public/private and review-status labels, and lets each
 * row be deleted or made public or private through a settings dialog. The dialog calls back into
 * private helpers that ask MyCommunityVM to act, and only on success update the listed row and
 * show a toast.
 */
package com.tordatix.models.push.fragment

import android.graphics.Color
import com.tordatix.log.KLog
import com.tordatix.models.push.dialog.SettingDialog
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.vm.MyCommunityVM
import com.tordatix.utils.toast

open class MyCommunityFg :
    BaseCommunityFg<MyCommunityVM>() {
    private fun deleteItem(item: CommunityItem) {
        viewModel.delete(item.id.toInt(), {
            removeListedItem(item.id)
            toast("删除成功")
        }, {
            toast("删除失败")
        })
    }

    private fun visibility(item: CommunityItem) {
        // Sends the opposite of the current flag. On success the row is replaced by a copy holding
        // that flag, so a public item becomes private and its label turns grey 私有.
        viewModel.visibility(item.id, !item.isPublic, {
            replaceListedItem(item.copy(isPublic = !item.isPublic))
            toast("操作成功")
        }, {
            toast("操作失败")
        })
    }

    override fun isShowStatusLabel(): Boolean {
        return true
    }

    override fun getPublicStatusLabel(item: CommunityItem): Pair<String, Int>? {
        KLog.i("检查公开状态 - ID: ${item.id}, isPublic: ${item.isPublic}")
        return if (item.isPublic) {
            "公开" to Color.parseColor("#2196F3")  // 蓝色标识公开
        } else {
            "私有" to Color.parseColor("#9E9E9E")  // 灰色标识私有
        }
    }

    override fun getReviewStatusLabel(item: CommunityItem): Pair<String, Int>? {
        // Any status other than these three shows 未知.
        return when (item.status) {
            "PENDING" -> {
                // 审核中
                "审核中" to Color.parseColor("#FFA726")  // 橙色
            }
            "REJECTED" -> {
                // 审核失败
                "审核失败" to Color.parseColor("#F44336")  // 红色
            }
            "APPROVED" -> {
                // 已通过
                "已通过" to Color.parseColor("#4CAF50")  // 绿色
            }
            else -> {
                "未知" to Color.parseColor("#607D8B")  // 灰蓝色
            }
        }
    }

    override fun onMoreButtonClick(item: CommunityItem) {
        KLog.i("点击我的帖子更多按钮")
        val dialog = SettingDialog()
        // The dialog gets the current public flag. The first callback deletes the item and the
        // trailing one toggles its visibility.
        dialog.show(requireActivity(), item.isPublic, { // 删除
            deleteItem(item)
        }) { // 改变是否公开
            visibility(item)
        }
    }

    override fun createViewModel(): MyCommunityVM {
        return MyCommunityVM()
    }
}
