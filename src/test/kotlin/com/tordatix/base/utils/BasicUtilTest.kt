/*
 * Robolectric tests of BasicUtil, RemoteConfigParser and AppStatus, run under RecordingApp so the
 * application's two privacy hooks can be seen in the order they fire. One test walks the VIP rule
 * across three preference keys. One posts an event and reads it back from a forever-observer after
 * the main looper has run. One feeds malformed remote config and checks that only the bad entries
 * are dropped. The last drives onCreate and setAgree to see when each hook is called.
 */
package com.tordatix.base.utils

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.constant.CommonStarConstant
import com.tordatix.base.view.app.AgreeApplication
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutLong
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Appends "before" or "agree" as onBeforeAgree and onAgreePrivacy run, so a test can compare the
 * whole call sequence with one list.
 */
class RecordingApp : AgreeApplication() {
    val calls = mutableListOf<String>()
    override fun onBeforeAgree() { calls += "before" }
    override fun onAgreePrivacy() { calls += "agree" }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = RecordingApp::class)
class BasicUtilTest {

    /**
     * VIP is expected when KEY_VIP is true and KEY_VIP_EXPORT lies in the future, or when
     * KEY_VIP_LONG is true whatever the expiry. A future expiry alone gives false, and an expiry 1
     * ms in the past turns VIP off until the permanent flag is set. Both the function and the
     * property form of isVIP are checked.
     */
    @Test
    fun points_vip_counts_while_permanent_or_not_expired() {
        assertFalse(BasicUtil.isVIP())
        spPutLong(CommonStarConstant.KEY_VIP_EXPORT, System.currentTimeMillis() + 60_000)
        assertFalse(BasicUtil.isVIP)
        spPutBoolean(CommonStarConstant.KEY_VIP, true)
        assertTrue(BasicUtil.isVIP)
        spPutLong(CommonStarConstant.KEY_VIP_EXPORT, System.currentTimeMillis() - 1)
        assertFalse(BasicUtil.isVIP())
        spPutBoolean(CommonStarConstant.KEY_VIP_LONG, true)
        assertTrue(BasicUtil.isVIP())
    }

    @Test
    fun posted_event_reaches_the_observer() {
        val got = mutableListOf<String>()
        BasicUtil.observeForever(String::class.java) { got += it }
        BasicUtil.postEvent("saved")
        // The observer is expected to see the event only after the main looper runs its queued
        // work, so the assertion comes after the idle.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("saved"), got)
    }

    @Test
    fun a_remote_config_entry_that_is_plain_text_or_has_a_null_key_is_skipped_and_the_rest_kept() {
        // The "note" entry has a plain string value instead of a list, and inside common_config
        // one item has a null key; both are dropped. ad_close, given the two-item list ["1","1"],
        // comes out as the single string "1".
        val blocks = RemoteConfigParser.parseConfigInfo(
            """[{"key":"note","value":"off"},{"key":"common_config","value":[{"key":null,"value":"0"},{"key":"ad_close","value":["1","1"]}]}]"""
        )
        assertEquals(mapOf("ad_close" to "1"), blocks["common_config"])
    }

    @Test
    fun privacy_callbacks_run_before_and_after_agreeing() {
        val app = ApplicationProvider.getApplicationContext<RecordingApp>()
        // privacyStatus is process-wide; start this app over from a not-yet-agreed state.
        AppStatus.privacyStatus.value = false
        app.calls.clear()
        // Calling onCreate again on the same application object replays startup. With privacy not
        // yet agreed, only the before hook runs, and setAgree then adds the agree hook.
        app.onCreate()
        assertEquals(listOf("before"), app.calls)
        AppStatus.setAgree()
        assertEquals(listOf("before", "agree"), app.calls)

        // Agreed in an earlier run: both at once on start.
        app.calls.clear()
        app.onCreate()
        assertEquals(listOf("before", "agree"), app.calls)
    }
}
