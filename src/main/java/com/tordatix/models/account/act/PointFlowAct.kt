/*
 * Shows the point history screen in Compose, with colors read from the same three intent extra
 * keys as the account screen, each with its own fallback. colors() is rebuilt on every call, so
 * OnContent and doDataBind each read the extras independently. doDataBind uses the page color to
 * tint both system bars and to choose dark or light bar icons.
 */
package com.tordatix.models.account.act

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import com.gyf.immersionbar.ImmersionBar
import com.rainy.util.R
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.models.account.ui.PointFlowColors
import com.tordatix.models.account.ui.PointFlowScreen
import com.tordatix.models.account.vm.PointFlowVM

class PointFlowAct : BaseComposeActivity<PointFlowVM>() {

    override fun createViewModel() = PointFlowVM()

    @Composable
    override fun OnContent() {
        PointFlowScreen(
            vm = viewModel,
            colors = colors(),
            onBack = { finish() },
        )
    }

    override fun doDataBind() {
        val page = colors().page
        // Alpha is masked off so the bar calls get a six-digit hex string.
        val hex = String.format("#%06X", page.toArgb() and 0xFFFFFF)
        ImmersionBar.with(this)
            .statusBarColor(hex)
            .navigationBarColor(hex)
            .statusBarDarkFont(!page.isDark())
            .init()
    }

    private fun colors(): PointFlowColors {
        return PointFlowColors(
            page = intent.getStringExtra(CUSTOM_COLOR)
                .toComposeColor(ContextCompat.getColor(this, R.color.main_bg)),
            entrance = intent.getStringExtra(CUSTOM_LL_COLOR).toComposeColor(0xFF2E3038.toInt()),
            consume = intent.getStringExtra(CUSTOM_SUB_COLOR).toComposeColor(0xFF4D73F7.toInt()),
        )
    }

    companion object {
        const val CUSTOM_COLOR = "CUSTOM_COLOR"
        const val CUSTOM_LL_COLOR = "CUSTOM_LL_COLOR"
        const val CUSTOM_SUB_COLOR = "CUSTOM_SUB_COLOR"
    }
}
