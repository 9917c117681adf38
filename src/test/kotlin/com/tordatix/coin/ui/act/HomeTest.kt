/*
 * Runs MainAct under Robolectric with the StandInHttpRule backend, finds the MainFg home through
 * the activity's fragment manager, and checks results through Robolectric shadows: started
 * intents, the latest dialog and the int stored under sp_constant.ABC. Each test sets static state
 * on BaseSp, ShareVM and CommonUserVM before it builds the activity, because the activity reads
 * that state while it starts. After each launch or lifecycle step, idle() runs the posted work
 * before any assert.
 */
package com.tordatix.coin.ui.act

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import com.tordatix.coin.constant.FgConstant
import com.tordatix.coin.event.CameraCancelEvent
import com.tordatix.coin.ui.fg.MainFg
import com.tordatix.coin.vm.ShareVM
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spPutInt
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home screen's gates: free captures run out into VipAct, the rating offer after VipAct, and a closed home leaves the camera events alone. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * The annotation goes on the getter because JUnit looks for rules on public fields or methods,
     * and a Kotlin property's backing field is private.
     */
    @get:Rule
    val backend = StandInHttpRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Advances Robolectric's paused main-looper clock by 500 ms, so tasks posted with delays up to
     * that span also run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun theLastFreeCaptureOpensTheCameraAndTheNextOpensVip() {
        BaseSp.onLineStatus = 1
        // With the value set to 1, the first tap brings it to 0 and starts no activity; the second
        // tap, at 0, starts VipAct.
        spPutInt("sp_constant.ABC", 1)
        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        idle()
        // single() fails the test if MainAct holds no MainFg or more than one.
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFg>().single()
        home.onCameraButtonClick()
        assertEquals(0, spGetInt("sp_constant.ABC", 0))
        // nextStartedActivity removes the intent it returns, so the check below sees only intents
        // started after this point.
        assertNull(shadowOf(app).nextStartedActivity)
        home.onCameraButtonClick()
        assertEquals(VipAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun ratingIsOfferedOnceAfterVipButNeverInAuditOrToVip() {
        BaseSp.isCommonFreeGood = true
        ShareVM.isFromVIP = true
        // audit: no offer, and the flag stays for later
        Robolectric.buildActivity(MainAct::class.java).setup(); idle()
        assertNull(ShadowDialog.getLatestDialog())
        BaseSp.onLineStatus = 1
        // A VIP user gets no offer either, and isFromVIP stays true so that a later launch can
        // still show it.
        CommonUserVM.isVIP.value = true
        Robolectric.buildActivity(MainAct::class.java).setup(); idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(ShareVM.isFromVIP)

        CommonUserVM.isVIP.value = false
        // On the third launch the user is neither in audit nor VIP, so the offer appears and
        // isFromVIP is cleared; clearing the flag keeps the offer to one showing.
        val home = Robolectric.buildActivity(MainAct::class.java).setup(); idle()
        val offer = ShadowDialog.getLatestDialog()
        assertNotNull(offer)
        assertFalse(ShareVM.isFromVIP)
        offer.findViewById<android.view.View>(R.id.tv_rate)!!.performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls up to 10 s of wall time while idling the looper, so work that finishes off the
        // main looper can still start an activity; peek leaves the intent in place for the assert
        // below.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        assertNotNull(shadowOf(app).nextStartedActivity)
        // Takes the same activity through a full stop, restart and resume cycle.
        home.pause().stop().restart().start().resume(); idle()
        assertEquals(3, spGetInt("sp_constant.ABC", 0))
        // reset clears the recorded latest dialog, so a null after the next resume means no new
        // dialog was shown.
        ShadowDialog.reset()
        home.pause().resume(); idle()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aClosedHomeNoLongerAnswersTheCameraEvents() {
        val closed = Robolectric.buildActivity(MainAct::class.java).setup(); idle()
        // The pager is held past destroy so that its page can still be read once the event is
        // posted.
        val pager = closed.get().supportFragmentManager.fragments.filterIsInstance<MainFg>().single().getViewPager()!!
        // false skips the scroll animation, so the page changes at once.
        pager.setCurrentItem(FgConstant.CAMERA, false)
        closed.pause().stop().destroy(); idle()
        BasicUtil.postEvent(CameraCancelEvent(isAnim = false)); idle()
        assertEquals(FgConstant.CAMERA, pager.currentItem)
    }
}
