/*
 * Shows a bottom dialog telling the user the request will be marked completed, and hands the
 * caller's action to CommonBottomDialog.
 */
package com.tordatix.models.complaint.dialog

import android.graphics.Color
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.base.view.dialog.CommonBottomDialog
import com.tordatix.databinding.view.ViewBindingAdapter

class ComplaintFinishDialog {

    fun showNotLoginDialog(act: BaseAct, action: () -> Unit) {
        // The first lambda styles the bound views: white body, blue bottom bar, black title and
        // description, cancel area passed to gone. The second callback is empty and the third only
        // forwards to action.
        CommonBottomDialog().show(
            act,
            { it.run {
                rootLayout.setBackgroundColor(Color.WHITE)
                frameBottom.setBackgroundColor(Color.parseColor("#2196F3"))
                sureView.text = "确认"
                titleView.setTextColor(Color.BLACK)
                descView.setTextColor(Color.BLACK)
                ViewBindingAdapter.gone(flCancel, true)
                titleView.text = "问题已解决"
                descView.text = "确认后，这张申请会标记为已完成。"
            } },
            {},
            { action() }
        )
    }

}
