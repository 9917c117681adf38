/*
 * Checks AboutAct and AboutVM under Robolectric. The built page shows the app's name and version
 * through its view model, and aboutPageColor parses a hex extra but falls back to main_bg when it
 * can't. Each row click starts one activity.
 */
package com.tordatix.models.about

import android.app.Application
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import com.rainy.util.R
import com.tordatix.models.about.act.AboutAct
import com.tordatix.models.about.act.PrivacyListActivity
import com.tordatix.models.about.act.ThirdPartyInfoActivity
import com.tordatix.models.about.ui.aboutPageColor
import com.tordatix.models.about.vm.AboutVM
import com.tordatix.models.complaint.act.ComplaintAct
import com.tordatix.models.dev.DevAct
import com.tordatix.utils.getAppName
import com.tordatix.utils.getAppVersionName
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The about page: its name and version, the page colour extra, and where its rows lead. */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Pops the oldest activity start not yet read, so each assertion sees only the start its own
     * click caused.
     */
    private fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    @Test
    fun pageShowsAppFactsAndFallsBackOnABadColour() {
        // "blue1" is not a colour string the page can parse, so it exercises the fallback.
        val intent = Intent(app, AboutAct::class.java).putExtra(AboutAct.CUSTOM_COLOR, "blue1")
        val act = Robolectric.buildActivity(AboutAct::class.java, intent).setup().get()
        assertEquals(getAppName(), act.getViewModel().appName.value)
        assertEquals(getAppVersionName(), act.getViewModel().appVersion.value)
        // An unparsable value gives the main_bg resource colour.
        assertEquals(Color(ContextCompat.getColor(act, R.color.main_bg)), act.aboutPageColor("blue1"))
        // A six-digit hex value gets full alpha: #112233 becomes 0xFF112233.
        assertEquals(Color(0xFF112233), act.aboutPageColor("#112233"))
    }

    @Test
    fun rowsOpenTheirScreens() {
        val vm = AboutVM()
        // Each click is checked before the next one, so queued starts can't shift the order.
        vm.clickGeRen()
        assertEquals(PrivacyListActivity::class.java.name, nextStarted())
        vm.clickThirdPartyInfo()
        assertEquals(ThirdPartyInfoActivity::class.java.name, nextStarted())
        vm.clickComplaint()
        assertEquals(ComplaintAct::class.java.name, nextStarted())
        vm.debug()
        assertEquals(DevAct::class.java.name, nextStarted())
    }
}
