package com.tordatix.coin.ui.dialog

import androidx.fragment.app.FragmentActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.DialogEditNameBinding
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.dialog.bindDialog

/** Asks for a new name; a confirmed, non-blank name goes to the action, trimmed. */
class EditNameDialog {

    fun show(context: FragmentActivity, action: (String) -> Unit) {
        bindDialog<DialogEditNameBinding> {
            setLayout(R.layout.dialog_edit_name)
            setAction { binding, dialog ->
                ViewBindingAdapter.setOnClickAnim(binding.cancelButton) {
                    dialog?.dismiss()
                }
                ViewBindingAdapter.setOnClickAnim(binding.confirmButton) {
                    val name = binding.nameEditText.text.toString().trim()
                    if (name.isNotEmpty()) {
                        dialog?.dismiss()
                        action(name)
                    }
                }
            }
        }.show(context)
    }
}
