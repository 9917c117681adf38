/*
 * Points MinimaxTtsClient at a BackendStandIn route that answers 503, asks SpeechPlayUtil to speak
 * a padded sentence, and checks that the TextToSpeech shadow got the trimmed text. The property
 * and the failure must be set before speaking. @After releases the engine, stops the server and
 * clears the property, so later tests in the same JVM start clean.
 */
package com.tordatix.coin.utils

import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.utils.tts.MinimaxTtsClient
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import stubserver.BackendStandIn
import stubserver.SpeechStandIn

/** When the speech service refuses, the sentence is spoken by the system TTS instead. */
@RunWith(RobolectricTestRunner::class)
class SpeechPlayUtilTest {
    /**
     * The server starts when the test instance is constructed, so each test gets its own.
     */
    private val standIn = BackendStandIn.start()

    @After
    fun stop() {
        SpeechPlayUtil.release()
        standIn.stop()
        System.clearProperty(MinimaxTtsClient.TTS_URL_PROPERTY)
    }

    @Test
    fun aRefusedSentenceFallsBackToSystemTts() {
        System.setProperty(MinimaxTtsClient.TTS_URL_PROPERTY, standIn.baseUrl + SpeechStandIn.PATH)
        // Every request to the speech path gets HTTP 503.
        standIn.routes.failures[SpeechStandIn.PATH] = 503
        // Marks English as available in the shadow engine, so the fallback can speak "en".
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH)
        SpeechPlayUtil.release() // an engine left by an earlier test of this sandbox
        SpeechPlayUtil.speakSentence(ApplicationProvider.getApplicationContext(), " Where is my cup? ", "en")

        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s for the fallback to create a TextToSpeech instance.
        while (ShadowTextToSpeech.getLastTextToSpeechInstance() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The recorded init listener is called by hand with SUCCESS, so that the queued sentence
        // is spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        shadowOf(Looper.getMainLooper()).idle()
        // The spoken text has lost its leading and trailing spaces.
        assertEquals("Where is my cup?", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
    }
}
