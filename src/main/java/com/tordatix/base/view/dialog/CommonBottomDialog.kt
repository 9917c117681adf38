/*
 * Shows a rounded, dimmed bottom dialog from a fixed layout with cancel and confirm areas.
 * actionBinding can adjust the binding before the buttons are wired. Each button dismisses the
 * dialog and then runs its callback.
 */
package com.tordatix.base.view.dialog

import androidx.fragment.app.FragmentActivity
import com.rainy.base.R
import com.rainy.base.databinding.DialogCommonBottomBinding
import com.tordatix.dialog.bottomDialog
import com.tordatix.utils.ViewAnimUtil

class CommonBottomDialog {

    fun show(
        act: FragmentActivity,
        actionBinding: ((DialogCommonBottomBinding) -> Unit)? = null,
        actionCancel: (() -> Unit)? = null,
        actionSure: () -> Unit,
    ) {
        bottomDialog {
            setRadius(40f)
            setDimAmount(0.7f)
            setLayout(R.layout.dialog_common_bottom)

            setAction { binding, dialog ->
                actionBinding?.invoke(binding)
                //取消
                ViewAnimUtil.setupAnimation(binding.flCancel) {
                    // dialog is nullable here. When it is null the dismiss is skipped, but the
                    // callback still runs.
                    dialog?.dismiss()
                    actionCancel?.invoke()
                }
                //确定
                ViewAnimUtil.setupAnimation(binding.flDel) {
                    dialog?.dismiss()
                    actionSure.invoke()
                }
            }
        }.show(act)
    }
}
