/*
 * Hosts the account screen in Compose and styles it from up to three optional color strings passed
 * as intent extras under the companion keys. The view model gets lambdas to reach this activity
 * and to start login. doDataBind then loads the points entry and tints the system bars. Tapping
 * points shows the bound accounts in a dialog, but only once the user is logged in.
 */
package com.tordatix.models.account.act

import androidx.compose.runtime.Composable
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.login.launcher.LoginLauncher
import com.tordatix.models.account.dialog.DeviceAccountDialog
import com.tordatix.models.account.ui.AccountScreen
import com.tordatix.models.account.vm.AccountVM
import com.tordatix.utils.toast

class AccountAct : BaseComposeActivity<AccountVM>() {

    private val loginLauncher = LoginLauncher(this)

    /**
     * The view model calls these lambdas later. actAction hands back this activity, and
     * actionLogin starts the same login flow that showDevices uses, with an empty result callback.
     */
    override fun createViewModel() = AccountVM().apply {
        actAction = { this@AccountAct }
        actionLogin = { loginLauncher.launch(AppConfig.getLogInConfig()) {} }
    }

    @Composable
    override fun OnContent() {
        val customAppColor = intent.getStringExtra(CUSTOM_COLOR)
        val customLlColor = intent.getStringExtra(CUSTOM_LL_COLOR)
        val customLogoutColor = intent.getStringExtra(CUSTOM_SUB_COLOR)
        // The page color also sets the row text color through ink(), which picks light or dark
        // text against it.
        val pageColor = aboutPageColor(customAppColor)
        AccountScreen(
            viewModel = viewModel,
            backgroundColor = pageColor,
            itemColor = aboutCardColor(customLlColor),
            textColor = pageColor.ink(),
            logoutColor = customLogoutColor.toLogoutColor(),
            onBack = { finish() },
            onDevices = { showDevices() },
        )
    }

    override fun doDataBind() {
        viewModel.refreshPointEntry()
        applyPageBars(aboutPageColor(intent.getStringExtra(CUSTOM_COLOR)))
    }

    // 查询并展示已绑定的设备，未登录时先登录
    private fun showDevices() {
        // When not logged in, this prompts, starts login and returns. The empty login callback
        // does not fetch the list afterwards, so the user must tap again.
        if (!BasicUtil.isLogin()) {
            toast("当前未登录,请先登录查询")
            loginLauncher.launch(AppConfig.getLogInConfig()) {}
            return
        }
        viewModel.getDeviceList(
            {
                toast("获取绑定设备失败")
            }
        ) {
            DeviceAccountDialog().show(
                this,
                it.filter { it.loginType != "DEVICE" },
                aboutCardColor(intent.getStringExtra(CUSTOM_LL_COLOR))
            )
        }
    }

    companion object {
        const val CUSTOM_COLOR = "CUSTOM_COLOR"
        const val CUSTOM_LL_COLOR = "CUSTOM_LL_COLOR"
        const val CUSTOM_SUB_COLOR = "CUSTOM_SUB_COLOR"
    }
}
