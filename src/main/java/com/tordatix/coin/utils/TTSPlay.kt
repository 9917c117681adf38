package com.tordatix.coin.utils

import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.tordatix.coin.vm.ShareVM
import com.tordatix.tts.TTSManager
import com.tordatix.utils.Utils
import java.io.File
import java.util.Locale

/**
 * Speaks a word in the target language and records it: play says it through TTSManager and has a
 * second engine write it to files/tts/<time>.wav, whose path goes to onSaved on the main thread.
 * When the engine cannot start or the synthesis fails, onSaved is never called.
 */
object TTSPlay {
    private val main = Handler(Looper.getMainLooper())

    fun play(text: String, onSaved: (String) -> Unit) {
        val app = Utils.getApp()
        val language = ShareVM.targetLanguage.value
        TTSManager.speak(app, text, language)
        var engine: TextToSpeech? = null
        // The listener is posted so that engine is assigned even when init reports at once.
        engine = TextToSpeech(app) { status -> main.post { engine?.let { record(it, status, text, language, onSaved) } } }
    }

    private fun record(tts: TextToSpeech, status: Int, text: String, language: String?, onSaved: (String) -> Unit) {
        if (status != TextToSpeech.SUCCESS) {
            tts.shutdown()
            return
        }
        language?.let { tts.setLanguage(Locale.forLanguageTag(it.trim().replace('_', '-'))) }
        val file = File(Utils.getApp().filesDir, "tts/${System.currentTimeMillis()}.wav")
        file.parentFile?.mkdirs()
        tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
            override fun onStart(utteranceId: String?) {}

            override fun onDone(utteranceId: String?) {
                main.post {
                    tts.shutdown()
                    onSaved(file.absolutePath)
                }
            }

            @Deprecated("Deprecated in Java")
            override fun onError(utteranceId: String?) {
                main.post { tts.shutdown() }
            }
        })
        if (tts.synthesizeToFile(text, null, file, file.name) != TextToSpeech.SUCCESS) tts.shutdown()
    }
}
