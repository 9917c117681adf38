/*
 * Shows a privacy consent dialog from a caller-chosen layout and fills its text through a
 * callback. show() applies cancel, width, radius and layout settings from PrivacyDialogConfig. It
 * then finds three views by id, passes the info TextView to fillInfo, themes the binding when it
 * is a DialogPrivacyBinding, and wires the agree and refresh clicks. fillDefault in the companion
 * is a ready-made body for fillInfo that builds the text with two tappable links.
 */
package com.tordatix.base.view.dialog

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.rainy.base.R
import com.rainy.base.databinding.DialogPrivacyBinding
import com.tordatix.base.utils.BasicUtil
import com.tordatix.databinding.textView.TextViewBindingAdapter
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.dialog.bindDialog
import com.tordatix.log.KLog
import com.tordatix.utils.appName
import com.tordatix.utils.sp.spPutBoolean

class PrivacyDialog {

    fun show(context: FragmentActivity, config: PrivacyDialogConfig,
             fillInfo: (TextView) -> Unit,
             theme: (DialogPrivacyBinding) -> Unit,
             agree: () -> Unit, refresh: () -> Unit) {
        bindDialog<ViewDataBinding> {

            canceledOnBackPressed = config.cancelOnBack
            canceledOnTouchOutside = config.cancelOnTouchOutside

            widthScale = config.widthScale
            radius = config.radius

            layout = config.layoutId

            // Each of the three ids must exist in config.layoutId. A missing one throws
            // IllegalArgumentException inside the action, with a message naming that id.
            action = { dialogBinding, baseDialog ->
                val privacyInfo = dialogBinding.root.findViewById<TextView>(R.id.tv_dialog_privacy_info)
                    ?: throw IllegalArgumentException("隐私弹窗布局缺少 tv_dialog_privacy_info")
                val privacyAgree = dialogBinding.root.findViewById<View>(R.id.tv_dialog_privacy_agree)
                    ?: throw IllegalArgumentException("隐私弹窗布局缺少 tv_dialog_privacy_agree")
                val privacyRefresh = dialogBinding.root.findViewById<View>(R.id.tv_dialog_privacy_refresh)
                    ?: throw IllegalArgumentException("隐私弹窗布局缺少 tv_dialog_privacy_refresh")

                fillInfo.invoke(privacyInfo)

                if (dialogBinding is DialogPrivacyBinding) {
                    // theme runs only for a DialogPrivacyBinding, so a layout bound to another
                    // binding class is never themed.
                    theme.invoke(dialogBinding)
                }

                ViewBindingAdapter.setOnClickAnim(privacyAgree) {
                    // The dialog is dismissed before agree runs, and likewise before refresh
                    // below, so both callbacks run after the close is requested.
                    baseDialog?.dismiss()
                    agree.invoke()
                }
                ViewBindingAdapter.setOnClickAnim(privacyRefresh) {
                    baseDialog?.dismiss()
                    refresh.invoke()
                }

            }
        }.show(context)
    }





    companion object {

        fun fillDefault(info: TextView, @ColorInt linkColor: Int) {
            info.movementMethod = ScrollingMovementMethod.getInstance()

            // Clearing the text first means a second call on the same view replaces the content
            // instead of appending a copy of it.
            info.text = ""
            info.append("欢迎您使用${appName}！\n\n在您使用${appName}之前，请您认真阅读《")
            // Each link tap opens its page through BasicUtil, and the callback passed there
            // records true via spPutBoolean. The agreement and the policy each use their own key.
            TextViewBindingAdapter.append(info, "用户协议", linkColor) {
                BasicUtil.startAgreement {
                    KLog.i("点击了用户协议")
                    spPutBoolean("com.tordatix.commonKEY_CLICK_USER_AGREEMENT", true)
                }
            }
            info.append("》和《")
            TextViewBindingAdapter.append(info, "隐私政策", linkColor) {
                BasicUtil.startPrivacy {
                    KLog.i("点击了隐私政策")
                    spPutBoolean("com.tordatix.commonKEY_CLICK_PRIVACY_POLICY", true)
                }
            }
            info.append("》的全部内容，以了解用户权利义务和个人信息处理规则。主要内容向您说明如下：\n1. 为了正常地提供优质的产品服务，基于您的授权我们会获取必要的个人信息，您有权拒绝或者取消授权\n2. 我们会采取合理的安全措施保护您的个人信息，防止数据被不当使用或未经授权的情况下被访问、公开披露、使用、修改、损坏、丢失、或泄露\n3. 未经您同意，我们不会从第三方处获取、共享或向其提供您的信息")
        }
    }

}
