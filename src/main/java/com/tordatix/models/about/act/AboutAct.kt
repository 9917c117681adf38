/*
 * Shows the app's about screen: the view model gets the app's name, logo and version, and the page
 * and card colours come from optional intent extras. doDataBind reads the page extra again so the
 * system bars match the composed background.
 */
package com.tordatix.models.about.act

import androidx.compose.runtime.Composable
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.models.about.ui.AboutScreen
import com.tordatix.models.about.ui.aboutCardColor
import com.tordatix.models.about.ui.aboutPageColor
import com.tordatix.models.about.ui.applyPageBars
import com.tordatix.models.about.vm.AboutVM
import com.tordatix.utils.getAppName
import com.tordatix.utils.getAppLogo
import com.tordatix.utils.getAppVersionName

class AboutAct : BaseComposeActivity<AboutVM>() {

    override fun createViewModel() = AboutVM()

    @Composable
    override fun OnContent() {
        val vm = getViewModel()
        val bg = aboutPageColor(intent.getStringExtra(CUSTOM_COLOR))
        val llBg = aboutCardColor(intent.getStringExtra(CUSTOM_LL_COLOR))
        AboutScreen(vm, bg, llBg, onBack = { finish() })
    }

    override fun doDataBind() {
        getViewModel().appName.value = getAppName()
        getViewModel().appLogo.value = getAppLogo()
        getViewModel().appVersion.value = getAppVersionName()
        applyPageBars(aboutPageColor(intent.getStringExtra(CUSTOM_COLOR)))
    }

    companion object {
        /**
         * Extra keys that callers put on the launching intent; a missing extra reaches the colour
         * helpers as null.
         */
        const val CUSTOM_COLOR = "CUSTOM_COLOR"
        const val CUSTOM_LL_COLOR = "CUSTOM_LL_COLOR"
    }
}
