package com.tordatix.coin.ui.act

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import android.widget.VideoView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.rainy.base.R as BaseR
import com.garletro.http.plugin.BASE_URL_PROPERTY
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.AppStatus
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.splash.BaseSplashAct
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.vm.ShareVM
import com.tordatix.log.KLog
import com.tordatix.utils.security.SecurityManager
import com.tordatix.utils.sp.spGetBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import stubserver.BackendStandIn

/**
 * The start job with the app of the manifest and the backend stand-in, in the code's debug mode: splash → privacy →
 * two language choices → home, then straight home.
 */
@RunWith(RobolectricTestRunner::class)
class FirstLaunchTest {

    companion object {
        private lateinit var backend: BackendStandIn

        /** Before the app is created, so that its HttpPlugin takes the stand-in's address. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = BackendStandIn.start()
            System.setProperty(BASE_URL_PROPERTY, backend.baseUrl)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
            System.clearProperty(BASE_URL_PROPERTY)
        }
    }

    @Before
    fun device() {
        AppStatus.isFirstCreate = true
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        SecurityManager.initialize(app, true)
        CommonUserVM.userId.value = ""
    }

    @After
    fun leave() {
        CommonUserVM.exit()
        AppConfig.backTime = 30_000
    }

    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    /** The splash clip plays to its end (Robolectric's VideoView plays nothing by itself). */
    private fun clipEnds(splash: SplashAct) {
        idleUntil { shadowOf(splash.findViewById<VideoView>(R.id.videoView)).onCompletionListener != null }
        shadowOf(splash.findViewById<VideoView>(R.id.videoView)).onCompletionListener.onCompletion(null)
    }

    private fun next(from: Activity): Intent {
        idleUntil { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity!!
    }

    private fun recyclerIn(view: android.view.View): RecyclerView? = view as? RecyclerView
        ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recyclerIn(g.getChildAt(it)) } }

    /** Picks the language at [position] as a tap on its row does, and returns what the page starts. */
    private fun pick(intent: Intent, position: Int): Intent {
        val page = Robolectric.buildActivity(LanguageSelectAct::class.java, intent).setup().get()
        val list = recyclerIn(page.window.decorView)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertTrue(row.findViewById<TextView>(R.id.tv_name).text.endsWith(LanguageConstant.TRANSLATE_LANGUAGE_MAP[position].name))
        row.performClick()
        return next(page)
    }

    @Test
    fun first_launch_asks_both_languages_then_home_and_the_second_goes_straight_home() {
        backend.routes.remoteConfig["common_config"]!!["time_out"] = "45000"
        backend.routes.onlineStatus = true
        backend.routes.blacklisted = false
        val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(BaseR.id.tv_dialog_privacy_agree)!!.performClick()
        clipEnds(splash)

        val native = next(splash)
        assertEquals(LanguageSelectAct::class.java.name, native.component?.className)
        assertEquals(true, native.getBooleanExtra(LanguageSelectAct.IS_SRC, false))

        val target = pick(native, 1)
        assertEquals(LanguageSelectAct::class.java.name, target.component?.className)
        assertEquals(false, target.getBooleanExtra(LanguageSelectAct.IS_SRC, true))

        val home = pick(target, 2)
        assertEquals(MainAct::class.java.name, home.component?.className)
        assertFalse("sp_constant.is_first_launch".spGetBoolean(true)!!)
        assertNotNull(ShareVM.nativeLanguage.value)
        assertNotNull(ShareVM.targetLanguage.value)
        // The channel's config was applied, and the home and me pages show the device user's id.
        assertEquals(45_000, AppConfig.backTime)
        assertFalse(BasicUtil.isPure())
        val main = Robolectric.buildActivity(MainAct::class.java, home).setup().get()
        assertFalse(main.isFinishing)
        val shownId = { main.findViewById<TextView>(R.id.tv_user_id).text.toString() }
        idleUntil { shownId().matches(Regex("ID: \\d+")) }
        assertEquals("ID: " + CommonUserVM.userId.value, shownId())
        assertTrue(shownId().matches(Regex("ID: \\d+")))
        assertEquals("ID:" + CommonUserVM.userId.value, Robolectric.buildActivity(MeAct::class.java).setup().get().binding.textViewEight.text.toString())

        AppStatus.isFirstCreate = true
        val again = Robolectric.buildActivity(SplashAct::class.java).setup().get()
        clipEnds(again)
        assertEquals(MainAct::class.java.name, next(again).component?.className)
    }

    /**
     * With the splash ad switched on, out of review the ad is asked of the ads stand-in and its no-fill answer ends it, in
     * review it ends unasked; the clip then goes on. A hot start asks for it at once and closes when it ends.
     */
    @Test
    fun the_splash_ad_is_requested_out_of_review_only() {
        backend.routes.remoteConfig["common_config"]!!.putAll(mapOf("common_splash_ad" to "1", "ad_close" to "0"))
        backend.routes.remoteConfig["shield_config"]!!.replaceAll { _, _ -> "0" }
        // Info lines, which tell when the splash's ad has ended.
        KLog.init(true)
        val adEnds = { idleUntil { ShadowLog.getLogs().any { it.msg == "ad splash finish" } } }
        val asked = { ShadowLog.getLogs().any { it.msg.startsWith("开屏广告 onNoAdError") && it.msg.contains("placement ${AppConfig.topOn.splash})") } }
        for (inReview in listOf(true, false)) {
            backend.routes.onlineStatus = !inReview
            backend.routes.blacklisted = inReview
            ShadowLog.clear()
            AppStatus.isFirstCreate = true
            val splash = Robolectric.buildActivity(SplashAct::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The first start asks for the privacy consent.
            if (inReview) ShadowDialog.getLatestDialog().findViewById<android.view.View>(BaseR.id.tv_dialog_privacy_agree)!!.performClick()
            adEnds()
            assertEquals(!inReview, asked())
            clipEnds(splash)
            assertEquals(LanguageSelectAct::class.java.name, next(splash).component?.className)
        }
        // A hot start (back after backTime, privacy agreed) asks for the ad at once, and its end closes the splash.
        ShadowLog.clear()
        AppStatus.isFirstCreate = false
        val hot = Intent(ApplicationProvider.getApplicationContext(), SplashAct::class.java).putExtra(BaseSplashAct.IS_HOST_START, true)
        val splash = Robolectric.buildActivity(SplashAct::class.java, hot).setup().get()
        adEnds()
        assertTrue(asked())
        assertTrue(splash.isFinishing)
        KLog.init(false)
    }
}
