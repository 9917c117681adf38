/*
 * Robolectric test of GoodUtil as a lifecycle observer on a bare ComponentActivity, with
 * StandInHttpRule serving the backend. It waits for the store intent that the application starts,
 * then checks that the clipboard holds a non-empty text and that nothing has been granted yet. It
 * then drives the activity through a stop-and-return cycle twice, to see the grant callback run
 * and KEY_IS_GOOD get set exactly once.
 */
package com.tordatix.base.utils

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.constant.CommonSPConstant
import com.tordatix.utils.Utils
import com.tordatix.utils.sp.spGetBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Rating: a comment is copied, the store page opens, and only coming back from it grants, once. */
@RunWith(RobolectricTestRunner::class)
class GoodUtilTest {

    @get:Rule
    val standIn = StandInHttpRule()

    @Test
    fun comingBackFromTheStoreGrantsOnce() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Sets Utils.app, which app-wide helpers such as KeyValueStore read their context from.
        Utils.init(app)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        var granted = 0
        controller.get().lifecycle.addObserver(GoodUtil { granted++ })

        // The store page is opened asynchronously, so this polls every 20 ms while idling the main
        // looper, for up to ten seconds; if nothing starts, the !! below throws.
        val deadline = System.currentTimeMillis() + 10_000
        var store = shadowOf(app).nextStartedActivity
        while (store == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            store = shadowOf(app).nextStartedActivity
        }
        // The store is addressed by a market URI carrying the app's own package name.
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), store!!.data)
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertTrue(clip!!.getItemAt(0).text.isNotEmpty())
        assertEquals(0, granted)
        assertFalse(spGetBoolean(CommonSPConstant.KEY_IS_GOOD, false))

        // A return from the store (pause, stop, restart, start, resume) is what grants. The
        // identical second cycle must leave granted at 1 and the flag unchanged, so the grant
        // happens only once.
        controller.pause().stop().restart().start().resume()
        assertEquals(1, granted)
        assertTrue(spGetBoolean(CommonSPConstant.KEY_IS_GOOD, false))
        controller.pause().stop().restart().start().resume()
        assertEquals(1, granted)
    }
}
