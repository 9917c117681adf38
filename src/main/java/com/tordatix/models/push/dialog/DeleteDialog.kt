/*
 * Asks the user to confirm a delete in a bottom sheet. Choosing delete closes the sheet first and
 * then runs the caller's delete callback.
 */
package com.tordatix.models.push.dialog

import androidx.fragment.app.FragmentActivity

/**
 * 删除确认弹窗
 */
class DeleteDialog {
    
    fun show(context: FragmentActivity, delete: () -> Unit) {
        context.showComposeDialog(fullScreen = false) { dismiss ->
            ActionSheet(
                onDelete = { dismiss(); delete() },
                onCancel = dismiss
            )
        }
    }

}
