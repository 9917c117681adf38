/*
 * Checks that AboutAct offers its debug row only when the app is flagged debuggable, then walks
 * from that row to DevAct, the remote config screens and the device info screen. Starts are
 * followed by hand: next() takes each started intent and builds that activity. Earlier activities
 * stay open, so their Compose nodes can still be clicked. The debuggable flag is toggled in the
 * application info and re-read through CoinApp.setConfig, and release() resets the AppConfig
 * values the test changes.
 */
package com.tordatix.models.dev

import android.app.Activity
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.CommonConfigUtil
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.coin.CoinApp
import com.tordatix.models.about.act.AboutAct
import com.tordatix.ui.view.SettingItem
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The developer menu: the about page's debug row only in a debuggable app, then remote config and device info. */
@RunWith(RobolectricTestRunner::class)
class DevMenuTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val compose = createEmptyComposeRule()

    /**
     * The server rule sits outside the Compose rule, so it serves the config fetch and every
     * screen.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(StandInHttpRule()).around(compose)

    /** Shows the activity the last click started (those before stay open). */
    private fun next(cls: Class<out Activity>) {
        // Lets the click's start run before the queue is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        // Builds the started activity with its own intent, so its extras reach it.
        Robolectric.buildActivity(cls, intent).setup()
        compose.waitForIdle()
    }

    /** The about page's row (a SettingItem hosted in its Compose column) with this title. */
    private fun settingRow(view: View, title: String): SettingItem? = when (view) {
        is SettingItem -> view.takeIf { it.findText(title) }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { settingRow(view.getChildAt(it), title) }
        else -> null
    }

    /**
     * True when any descendant TextView shows exactly this text.
     */
    private fun ViewGroup.findText(text: String): Boolean = (0 until childCount).any {
        val child = getChildAt(it)
        (child as? TextView)?.text?.toString() == text || (child is ViewGroup && child.findText(text))
    }

    /** The program's start as an app installed debuggable or not. */
    private fun start(debuggable: Boolean): Activity {
        val info = app.applicationInfo
        // Sets or clears only FLAG_DEBUGGABLE and leaves the other flags as they are.
        info.flags = if (debuggable) info.flags or ApplicationInfo.FLAG_DEBUGGABLE else info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        (app as CoinApp).setConfig()
        // A new AboutAct is built after the config is reapplied, so the page reflects the flag.
        return Robolectric.buildActivity(AboutAct::class.java).setup().get().also { compose.waitForIdle() }
    }

    /**
     * AppConfig outlives the test, so its debug flag and channel are put back.
     */
    @After
    fun release() {
        AppConfig.dev.isDebug = false
        AppConfig.channel = ""
    }

    @Test
    fun debugRowOpensTheMenuAndItsScreensShowTheConfigAndTheDevice() {
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The channel is shown later on the device info screen.
        AppConfig.channel = "store"
        // Fetches the remote config first, so the config screens have values to show.
        runBlocking { CommonConfigUtil().getConfig {} }
        // When the app is not debuggable, no row has that title.
        assertNull(settingRow(start(debuggable = false).window.decorView, "debug 模式"))

        settingRow(start(debuggable = true).window.decorView, "debug 模式")!!.performClick()
        next(DevAct::class.java)
        compose.onNodeWithText("远程配置").performClick()
        next(RemoteConfigAct::class.java)
        compose.onNodeWithText("30000ms").assertExists()
        // Brought into view before the click.
        compose.onNodeWithText("完整 configInfo JSON").performScrollTo().performClick()
        next(ConfigDetailAct::class.java)
        compose.onNodeWithText("\"time_out\"", substring = true).assertExists()

        // DevAct is still open beneath the detail screen, so its row can still be clicked.
        compose.onNodeWithText("设备信息").performClick()
        next(DeviceInfoAct::class.java)
        // The id may appear more than once, so the first match is enough.
        compose.onAllNodesWithText("0123456789abcdef").onFirst().assertExists()
        compose.onNodeWithText(AppConfig.channel).assertExists()
        compose.onNodeWithText(Build.MODEL).assertExists()
    }
}
