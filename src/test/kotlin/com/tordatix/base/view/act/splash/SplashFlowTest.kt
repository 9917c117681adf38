/*
 * Robolectric tests of the privacy gate and the hot-start path of BaseChinaSplashAct, under
 * SplashTestApp, whose splash is TestSplashAct. TestSplashAct records navigation to main in a flag
 * instead of starting an activity, and it supplies the coin module's layout and ad container.
 * Before each test, fresh resets the first-create flag, writes a fixed Android id and restores
 * backTime. The tests then cover agreeing, declining with System.exit intercepted, and relaunch
 * after time in the background.
 */
package com.tordatix.base.view.act.splash

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.rainy.base.R as BaseR
import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.CustomBgConfig
import com.tordatix.base.config.LogInConfig
import com.tordatix.base.utils.AppStatus
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.view.app.BaseChinaApp
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

/**
 * Application whose config hooks do nothing; it provides only the splash class, a default login
 * config and no custom background.
 */
class SplashTestApp : BaseChinaApp() {
    override val splash: Class<*> get() = TestSplashAct::class.java
    override val logInDto: LogInConfig get() = LogInConfig()
    override val customBgConfig: CustomBgConfig? get() = null
    override fun setConfig() {}
    override fun create() {}
}

/**
 * getAdSplash returns the fl frame of act_splash, and the !! throws if the layout lacks it.
 */
class TestSplashAct : BaseChinaSplashAct() {
    var wentMain = false
    override fun goToMain() { wentMain = true }
    override fun getAdSplash(): ViewGroup = findViewById<FrameLayout>(R.id.fl)!!
    override fun getLayoutId(): Int = R.layout.act_splash
    override fun setLoadingProgress(progress: Int) {}
}

/**
 * Thrown from checkExit so that System.exit is stopped before the JVM ends; it extends
 * SecurityException because that is the type checkExit is declared to throw.
 */
class ExitRequested : SecurityException()

@RunWith(RobolectricTestRunner::class)
@Config(application = SplashTestApp::class)
class SplashFlowTest {

    @Before
    fun fresh() {
        AppStatus.isFirstCreate = true
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // Restored here because the hot-start test changes backTime.
        AppConfig.backTime = 30_000
    }

    /**
     * Alternates idling the main looper with 20 ms sleeps so that replies from other threads can
     * post back. It stops once check holds or after 15 seconds and does not fail by itself; the
     * caller's assertions do.
     */
    private fun idleUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun clickPrivacy(id: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        // Assumes the privacy dialog is the latest dialog shown and that it holds a view with the
        // given id; after the click, the follow-up work is drained.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun agreeing_goes_on_to_main_even_when_activation_and_config_fail() {
        val act = Robolectric.buildActivity(TestSplashAct::class.java).setup().get()
        assertFalse(BaseSp.isAgree)
        // Outside debug the signature check refuses every request, so activation fails here.
        clickPrivacy(BaseR.id.tv_dialog_privacy_agree)
        // Activation and config requests fail, yet the flow still reaches goToMain; the empty
        // userToken confirms that activation did fail.
        idleUntil { act.wentMain }
        assertTrue(AppStatus.isAgree)
        assertTrue(CommonUserVM.userToken.value.isNullOrEmpty())
        assertTrue(act.wentMain)
    }

    @Test
    fun declining_finishes_and_ends_the_process() {
        val act = Robolectric.buildActivity(TestSplashAct::class.java).setup().get()
        var exitStatus: Int? = null
        // Allows every permission but turns System.exit into an exception that records the status,
        // so the test process survives the decline path.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) { exitStatus = status; throw ExitRequested() }
        })
        try {
            // The exit exception may surface out of the click, since the looper runs the handler
            // on this thread. Either way the manager is removed in finally, so later code can exit
            // normally.
            clickPrivacy(BaseR.id.tv_dialog_privacy_refresh)
        } catch (e: ExitRequested) {
        } finally {
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        assertTrue(act.isFinishing)
        assertFalse(AppStatus.isAgree)
        assertFalse(act.wentMain)
    }

    /**
     * With backTime at 60 s, a quick background-and-return cycle starts nothing. With backTime 0,
     * the same cycle starts TestSplashAct with IS_HOST_START set to true.
     */
    @Test
    fun hot_start_relaunches_the_splash_after_backTime_only() {
        AppStatus.setAgree()
        AppConfig.backTime = 60_000
        val away = Robolectric.buildActivity(Activity::class.java).setup()
        away.pause().stop().restart().resume()
        assertNull(shadowOf(away.get()).nextStartedActivity)

        AppConfig.backTime = 0
        away.pause().stop().restart().resume()
        val intent = shadowOf(away.get()).nextStartedActivity
        assertEquals(TestSplashAct::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra(BaseSplashAct.IS_HOST_START, false))

        // A hot start leaves the splash by finishing it instead of going to main.
        AppStatus.isFirstCreate = false
        val hot = Robolectric.buildActivity(TestSplashAct::class.java, intent).setup().get()
        assertTrue(hot.isFinishing)
        assertFalse(hot.wentMain)
    }
}
