/*
 * Shows a fixed document page listing information shared with third parties, using the stock
 * DefaultVM. Its background is read from the app's custom background config in OnContent and again
 * in doDataBind, so the text colour from ink and the system bars follow that one value.
 */
package com.tordatix.models.about.act

import androidx.compose.runtime.Composable
import com.tordatix.base.config.AppConfig
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.models.about.ui.aboutPageColor
import com.tordatix.models.about.ui.applyPageBars
import com.tordatix.models.about.ui.DocPage
import com.tordatix.models.about.ui.ink
import com.tordatix.models.about.ui.thirdPartyBlocks
import com.tordatix.viewmodel.DefaultVM

class ThirdPartyInfoActivity : BaseComposeActivity<DefaultVM>() {

    @Composable
    override fun OnContent() {
        val bg = aboutPageColor(AppConfig.getCustomBgConfig()?.customBgColor)
        DocPage(
            title = "第三方信息共享清单",
            pageBg = bg,
            textMain = bg.ink(),
            onBack = { finish() },
            blocks = thirdPartyBlocks(),
        )
    }

    override fun doDataBind() {
        applyPageBars(aboutPageColor(AppConfig.getCustomBgConfig()?.customBgColor))
    }

    override fun createViewModel() = DefaultVM()
}
