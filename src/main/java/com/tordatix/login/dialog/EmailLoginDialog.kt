/*
 * Shows a bottom sheet with email and password fields, sends them to EmailLogin.match and reports
 * the outcome by toast. The login click trims both inputs and rejects empty ones. It then shows a
 * loading dialog and runs the check in the activity's lifecycleScope. Only SUCCESS closes the
 * sheet and invokes the callback. The isSubmitting flag, local to each built sheet, blocks
 * repeated taps until the finally block clears it and hides the loader.
 */
package com.tordatix.login.dialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rainy.login.R
import com.rainy.login.databinding.DialogEmailLoginBinding
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.dialog.bottomDialog
import com.tordatix.utils.toast
import kotlinx.coroutines.launch

/**
 * 邮箱密码登录底部弹窗
 * 通过 EmailLogin 校验后回调 success
 *
 * 使用:
 * EmailLoginDialog().show(this) { /* 校验通过(已授权)后的回调 */ }
 *
 */
class EmailLoginDialog {

    fun show(act: FragmentActivity, success: () -> Unit) {
        bottomDialog {
            radius = 20f
            dimAmount = 0.7f
            setLayout(R.layout.dialog_email_login)
            setAction { bind: DialogEmailLoginBinding, dg ->
                var isSubmitting = false
                ViewBindingAdapter.setOnClickAnim(bind.flCancel) { dg?.dismiss() }    // 关闭
                ViewBindingAdapter.setOnClickAnim(bind.flLogin) {                        // 登录
                    if (isSubmitting) return@setOnClickAnim
                    // Both inputs are trimmed, matching the trimming valueOf applies to the
                    // configured values, so surrounding spaces never cause a mismatch.
                    val mail = bind.accountInput.text?.trim()?.toString().orEmpty()
                    val pwd = bind.passwordInput.text?.trim()?.toString().orEmpty()
                    when {
                        mail.isEmpty() -> toast("请输入邮箱")
                        pwd.isEmpty() -> toast("请输入密码")
                        else -> {
                            isSubmitting = true
                            val loadDialog = LoadDialog()
                            loadDialog.showDialog(act)
                            // If the activity is destroyed, this coroutine is cancelled; match
                            // rethrows the cancellation, so no result toast appears, but finally
                            // still hides the loader.
                            act.lifecycleScope.launch {
                                try {
                                    when (EmailLogin.match(mail, pwd)) {
                                        EmailLoginResult.SUCCESS -> {
                                            toast("登录成功")
                                            dg?.dismiss()
                                            // Runs after the sheet is dismissed and only once the
                                            // grant and user-info calls in match have returned.
                                            success()                // 通过校验(已授权)
                                        }

                                        EmailLoginResult.MISMATCH -> toast("邮箱或密码错误")
                                        EmailLoginResult.FAILED -> toast("登录失败")
                                    }
                                } finally {
                                    loadDialog.hideDialog()
                                    isSubmitting = false
                                }
                            }
                        }
                    }
                }
            }
        }.show(act)
    }
}
