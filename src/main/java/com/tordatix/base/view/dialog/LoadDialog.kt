/*
 * Shows and hides a small undimmed loading dialog tagged with TAG, and each instance keeps at most
 * one of them in dialog. showDialog first dismisses any dialog still attached under TAG in the
 * activity's fragment manager. It then dismisses this instance's own dialog before binding and
 * showing a new one.
 */
package com.tordatix.base.view.dialog

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.rainy.base.R
import com.rainy.base.databinding.DialogLoadingBinding
import com.tordatix.dialog.BaseDialog
import com.tordatix.dialog.bindDialog
import com.tordatix.log.KLog
import com.tordatix.utils.dp2px
import com.tordatix.utils.isDarkTheme

class LoadDialog {

    private var dialog: BaseDialog? = null

    /**
     * Errors during dismissal are logged and swallowed. The reference is cleared either way, so
     * later calls start from null.
     */
    fun hideDialog() {
        try {
            dialog?.dismissAllowingStateLoss()
        } catch (e: Throwable) {
            KLog.e("hide dialog failed:$e")
        }
        dialog = null
    }

    /**
     * The default color is white in dark theme and black otherwise. isCanBack controls both
     * back-press and outside-touch cancelling.
     */
    fun showDialog(activity: FragmentActivity, @ColorInt color: Int = if(isDarkTheme()) Color.parseColor("#ffffff") else Color.parseColor("#000000"), isCanBack: Boolean = true) {
        dismissStuck(activity)

        hideDialog()

        dialog = bindDialog<DialogLoadingBinding> {
            tag = TAG
            dimAmount = 0f
            canceledOnBackPressed = isCanBack
            canceledOnTouchOutside = isCanBack
            with = dp2px(100)
            height = dp2px(100)

            setLayout(R.layout.dialog_loading)

            setAction { dialogBinding, _ ->
                dialogBinding.rootLayout.setBackgroundColor(color)
            }
        }
        dialog?.show(activity)
    }

    companion object {
        const val TAG = "tordatix_load_dialog"

        // Dismisses a loading dialog left attached under TAG
        fun dismissStuck(activity: FragmentActivity) {
            try {
                val load = activity.supportFragmentManager.findFragmentByTag(TAG)
                // Only a DialogFragment found under TAG is dismissed. Null or any other fragment
                // type is left alone.
                if (load is DialogFragment) {
                    load.dismissAllowingStateLoss()
                }
            } catch (e: Throwable) {
                KLog.e("dismiss stuck load dialog failed:$e")
            }
        }
    }


}
