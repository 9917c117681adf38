/*
 * Builders that create a dialog, apply shared defaults such as corner radius, dim and cancel
 * behaviour, tag it with the current time in milliseconds, then run the caller's block and return
 * the dialog.
 */
package com.tordatix.dialog

import androidx.databinding.ViewDataBinding
import com.tordatix.dialog.buttom.CommonBottomDialog

fun <T : ViewDataBinding> bindDialog(dialog: CommonBindDialog<T>.() -> Unit): CommonBindDialog<T> {
    return CommonBindDialog<T>().run {
        setRadius(10f)
        setAlpha(1f)
        setDimAmount(0.2f)
        setWidthScale(0.8f)
        setCanceledOnBackPressed(true)
        setCanceledOnTouchOutside(true)
        setTag("${System.currentTimeMillis()}")
        // Runs after the defaults, so settings made in the block override them.
        dialog()
        this
    }
}

fun <T : ViewDataBinding> bottomDialog(dialog: CommonBottomDialog<T>.() -> Unit): CommonBottomDialog<T> {
    return CommonBottomDialog<T>().run {
        setRadius(10f)
        setAlpha(1f)
        setDimAmount(0.2f)
        setWidthScale(1f)
        setCanceledOnBackPressed(true)
        setCanceledOnTouchOutside(true)
        setTag("${System.currentTimeMillis()}")
        dialog()
        this
    }
}
