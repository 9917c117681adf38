/*
 * Shows a fixed document page listing the personal information collected, with no view model state
 * of its own. Its background comes from the app's custom background config, and that same colour
 * sets the page text colour through ink and the system bars in doDataBind.
 */
package com.tordatix.models.about.act

import androidx.compose.runtime.Composable
import com.tordatix.base.config.AppConfig
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.models.about.ui.aboutPageColor
import com.tordatix.models.about.ui.applyPageBars
import com.tordatix.models.about.ui.DocPage
import com.tordatix.models.about.ui.ink
import com.tordatix.models.about.ui.privacyBlocks
import com.tordatix.viewmodel.DefaultVM

class PrivacyListActivity : BaseComposeActivity<DefaultVM>() {

    @Composable
    override fun OnContent() {
        val bg = aboutPageColor(AppConfig.getCustomBgConfig()?.customBgColor)
        DocPage(
            title = "个人信息收集清单",
            pageBg = bg,
            textMain = bg.ink(),
            onBack = { finish() },
            blocks = privacyBlocks(),
        )
    }

    override fun doDataBind() {
        applyPageBars(aboutPageColor(AppConfig.getCustomBgConfig()?.customBgColor))
    }

    override fun createViewModel() = DefaultVM()
}
