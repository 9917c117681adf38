package com.tordatix.handler

import android.os.SystemClock
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ThrottleClickHandlerTest {

    @Test
    fun passesOnlyClicksOutsideTheInterval() {
        var clicks = 0
        val handler = ThrottleClickHandler(null) { clicks++ }
        val view = View(ApplicationProvider.getApplicationContext())
        SystemClock.setCurrentTimeMillis(10_000)
        handler.onClick(view)
        handler.onClick(view)
        assertEquals(1, clicks)
        ShadowSystemClock.advanceBy(Duration.ofMillis(501))
        handler.onClick(view)
        assertEquals(2, clicks)
    }
}
