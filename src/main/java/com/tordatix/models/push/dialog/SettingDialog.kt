/*
 * Shows a compose action sheet offering a visibility toggle and a delete action for an item. Both
 * actions invoke the sheet's dialog callback before running the caller's lambda.
 */
package com.tordatix.models.push.dialog

import androidx.fragment.app.FragmentActivity

import com.rainy.base.community.R

class SettingDialog {

    fun show(
        context: FragmentActivity,
        isPublic: Boolean,
        delete: () -> Unit,
        visibility: () -> Unit
    ) {
        context.showComposeDialog(false) { dialog ->
            val title = if (isPublic) "设为隐藏" else "设为公开"
            val drawable = if (isPublic)
                R.drawable.ic_visibility_off
            else
                R.drawable.ic_visibility
            ActionSheet(title, drawable, {
                dialog()
                visibility()
            }, {
                dialog()
                delete()
            }, dialog)
        }
    }
}
