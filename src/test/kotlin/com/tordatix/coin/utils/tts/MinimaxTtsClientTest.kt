/*
 * Starts a BackendStandIn before each test and points MinimaxTtsClient at its speech path. The
 * shadow MediaPlayer reports a duration taken from the cached clip's size, so that playback can
 * complete. The test then speaks twice: once expecting completion and a file of the expected size,
 * once expecting an error callback. @After releases the client, stops the server and clears the
 * URL property.
 */
package com.tordatix.coin.utils.tts

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.BackendStandIn
import stubserver.SpeechStandIn

/** The speech client against the speech stand-in: the clip it answers is played to the end; an error answer reaches onError. */
@RunWith(RobolectricTestRunner::class)
class MinimaxTtsClientTest {
    private lateinit var standIn: BackendStandIn
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * The duration is bytes / 576 × 36 ms; for example, 25 frames of 576 bytes play for 900 ms,
     * and after that the completion callback can fire.
     */
    @Before
    fun start() {
        standIn = BackendStandIn.start()
        System.setProperty(MinimaxTtsClient.TTS_URL_PROPERTY, standIn.baseUrl + SpeechStandIn.PATH)
        // The stand-in's clip is silent MP3 frames of 36 ms: the played length follows the file's size.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo((File(it.toString()).length() / 576 * 36).toInt(), 0) }
    }

    @After
    fun stop() {
        MinimaxTtsClient.release()
        standIn.stop()
        System.clearProperty(MinimaxTtsClient.TTS_URL_PROPERTY)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun playsTheAnsweredClipAndReportsAnErrorAnswer() {
        var completed = false
        var error: Throwable? = null
        // The arguments after the language are null, null, then the completion callback and the
        // error callback.
        MinimaxTtsClient.speak(app, "Hello there", "en", null, null, { completed = true }, { error = it })
        waitFor { completed || error != null }
        assertNull(error)
        assertTrue(completed)
        // 11 characters at 80 ms each: 880 ms, 25 frames.
        assertEquals(25L * 576, File(app.cacheDir, "minimax_tts.mp3").length())

        // completed is reset, and error is still null from the first call, so the next wait ends
        // only on a new error.
        completed = false
        // The only change from the first call is an empty string in place of null as the fourth
        // argument; an error whose message contains 2013 is expected.
        MinimaxTtsClient.speak(app, "Hello there", "en", "", null, { completed = true }, { error = it })
        waitFor { error != null }
        // The !! operators fail the test if no error arrived or the error has no message.
        assertTrue(error!!.message!!.contains("2013"))
        assertTrue(!completed)
    }
}
