/*
 * Wraps the Android system TextToSpeech engine in a main-thread state machine that speaks one text
 * at a time and reports completion or failure through per-request callbacks. speak creates the
 * engine lazily and keeps only the latest request in pending until initialization reports back,
 * then plays it. Engine callbacks are posted to the main looper. The generation counter discards
 * init results from engines that were released or replaced. active marks the only request whose
 * callbacks may still fire, so stop or a newer speak silences earlier ones.
 */
package com.tordatix.tts

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.util.Locale
import java.util.UUID

object TTSManager {
    private val main = Handler(Looper.getMainLooper())
    private var engine: TextToSpeech? = null
    private var ready = false
    private var pending: Speech? = null
    private var active: Speech? = null
    /**
     * Incremented on every initialize and release. An init callback acts only if its captured
     * value still matches.
     */
    private var generation = 0

    class Speech(
        val text: String,
        val languageTag: String?,
        val onComplete: (() -> Unit)?,
        val onError: ((Throwable) -> Unit)?,
    ) {
        /**
         * Used as the utterance id so progress callbacks can be matched to the request that is
         * still active.
         */
        val id: String = UUID.randomUUID().toString()
    }

    private val listener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String) = Unit

        override fun onDone(utteranceId: String) {
            main.post { complete(utteranceId) }
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String) = onError(utteranceId, -1)

        override fun onError(utteranceId: String, errorCode: Int) {
            main.post {
                complete(utteranceId, IllegalStateException("System TTS playback failed: $errorCode"))
            }
        }
    }

    fun speak(
        context: Context,
        text: String,
        languageTag: String? = null,
        onComplete: (() -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
    ) {
        val appContext = context.applicationContext
        onMain {
            val speech = Speech(text, languageTag, onComplete, onError)
            if (ready) {
                play(speech)
            } else {
                // A newer request made before the engine is ready replaces the older one, whose
                // callbacks then never fire. If initialization is already under way, the request
                // just waits.
                pending = speech
                if (engine == null) initialize(appContext)
            }
        }
    }

    fun stop() = onMain {
        pending = null
        active = null
        engine?.stop()
    }

    fun release() = onMain {
        // Invalidates any in-flight init callback so it cannot restore state after shutdown.
        generation++
        pending = null
        active = null
        ready = false
        engine?.stop()
        engine?.shutdown()
        engine = null
    }

    private fun initialize(context: Context) {
        val currentGeneration = ++generation
        engine = TextToSpeech(context) { status ->
            // Move back to the main looper before touching shared state; callbacks from a
            // released or replaced engine are ignored via the generation counter.
            main.post {
                if (currentGeneration != generation) return@post
                val queued = pending
                pending = null
                if (status == TextToSpeech.SUCCESS) {
                    ready = true
                    engine?.setOnUtteranceProgressListener(listener)
                    queued?.let(::play)
                } else {
                    engine?.shutdown()
                    engine = null
                    queued?.onError?.invoke(
                        IllegalStateException("System TTS initialization failed: $status"),
                    )
                }
            }
        }
    }

    private fun onMain(action: () -> Unit) {
        // Runs inline when already on the main thread, keeping state changes ordered with the
        // posted callbacks.
        if (Looper.myLooper() == main.looper) action() else main.post { action() }
    }

    private fun play(speech: Speech) {
        val tts = engine ?: return
        // For example, " en_US" becomes "en-US". Null or blank input falls back to the device
        // default locale.
        val languageTag = speech.languageTag?.trim()?.replace('_', '-').orEmpty()
        val locale = if (languageTag.isEmpty()) {
            Locale.getDefault()
        } else {
            Locale.forLanguageTag(languageTag)
        }
        // Clearing active before stopping means that complete ignores the interrupted utterance's
        // callbacks.
        active = null
        tts.stop()
        val languageStatus = tts.setLanguage(locale)
        // Negative statuses (missing data or unsupported) fail the request. Country and variant
        // availability codes pass.
        if (languageStatus < TextToSpeech.LANG_AVAILABLE) {
            speech.onError?.invoke(
                IllegalStateException("System TTS language unavailable: ${locale.toLanguageTag()}"),
            )
            return
        }
        active = speech
        val result = tts.speak(speech.text, TextToSpeech.QUEUE_FLUSH, null, speech.id)
        if (result != TextToSpeech.SUCCESS) {
            complete(speech.id, IllegalStateException("System TTS rejected speech: $result"))
        }
    }

    private fun complete(id: String, error: Throwable? = null) {
        // Unknown or stale ids are dropped. Clearing active first makes each request report at
        // most once.
        val current = active?.takeIf { it.id == id } ?: return
        active = null
        if (error == null) current.onComplete?.invoke() else current.onError?.invoke(error)
    }
}
