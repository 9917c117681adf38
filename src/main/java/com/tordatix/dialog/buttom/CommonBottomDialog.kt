/*
 * Bottom sheet variant of CommonBindDialog: the same layout and action, shown at the bottom of the
 * screen and full width by default.
 */
package com.tordatix.dialog.buttom

import android.view.Gravity
import androidx.databinding.ViewDataBinding
import com.tordatix.dialog.CommonBindDialog

class CommonBottomDialog<T : ViewDataBinding> : CommonBindDialog<T>() {
    init {
        gravity = Gravity.BOTTOM
        widthScale = 1f
    }
}
