/*
 * Sets English as the target language, takes the catalog's second English voice and checks that it
 * is not already selected. It then opens VoiceSelectAct, taps the second row of its list, and
 * checks the stored voice, ShareVM.speakerName and the activity's finishing state.
 */
package com.tordatix.coin.ui.act

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.R
import com.tordatix.coin.utils.tts.MinimaxVoiceCatalog
import com.tordatix.coin.vm.ShareVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The voice choice of the me page: a tap on a row stores that voice for the target language and closes the page. */
@RunWith(RobolectricTestRunner::class)
class VoiceSelectTest {

    @Test
    fun tappingTheSecondVoiceStoresItAndCloses() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        ShareVM.targetLanguage.value = "en"
        // Index 1 needs at least two English voices, and it matches list row 1 below.
        val second = MinimaxVoiceCatalog.voicesForLanguage(app, "en")[1]
        // If the second voice were already selected, the final checks would pass even if the tap
        // did nothing.
        assertNotEquals(second.voiceId, MinimaxVoiceCatalog.getSelectedVoiceId("en", app))

        val page = Robolectric.buildActivity(VoiceSelectAct::class.java).setup().get()
        val root = page.binding.root as ViewGroup
        // The list is the only RecyclerView among the root's direct children; single() fails if
        // there are none or several.
        val list = (0 until root.childCount).map(root::getChildAt).filterIsInstance<RecyclerView>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the list's click interval
        // Measuring and laying out at a fixed size creates the row views, so that
        // findViewHolderForAdapterPosition(1) can return one.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(second.displayName, row.findViewById<TextView>(R.id.tv_voice_name).text.toString())
        row.performClick()
        // idle() runs everything queued on the main looper, including the work the click posted.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(second.voiceId, MinimaxVoiceCatalog.getSelectedVoiceId("en", app))
        assertEquals(second.displayName, ShareVM.speakerName.value)
        assertTrue(page.isFinishing)
    }
}
