/*
 * Client of the MiniMax cloud speech service (t2a_v2). speak posts the text with the chosen voice
 * (the given one, else MinimaxVoiceCatalog's choice for the language) and speed as a
 * MinimaxTtsRequest, decodes the hex audio of the MinimaxTtsResponse into a cache file and plays it
 * with a MediaPlayer. An error answer (base_resp status_code other than 0, or no audio), a failed
 * call and a playback error are reported through onError. Callbacks run on the main thread, and
 * stop, release or a newer speak silence the earlier request. The address is the setting
 * coin.ttsUrl (tests point it at the speech stand-in in stubs/server), else the path t2a_v2 on the
 * app's backend address (the backend stand-in serves it there).
 */
package com.tordatix.coin.utils.tts

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.tordatix.coin.bean.tts.MinimaxTtsRequest
import com.tordatix.coin.bean.tts.MinimaxTtsResponse
import com.tordatix.coin.bean.tts.MinimaxVoiceSetting
import com.tordatix.http.HttpManager
import com.tordatix.log.KLog
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

object MinimaxTtsClient {
    private const val TAG = "MinimaxTtsClient"
    const val TTS_URL_PROPERTY = "coin.ttsUrl"
    private const val TTS_PATH = "v1/t2a_v2"

    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val gson = Gson()
    private val main = Handler(Looper.getMainLooper())
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()
    }

    private var call: Call? = null
    private var player: MediaPlayer? = null
    /** Raised by every speak and stop; a callback of an older request finds it changed and stays silent. */
    private var generation = 0

    fun speak(
        context: Context,
        text: String,
        languageTag: String?,
        voiceId: String?,
        speed: Float?,
        onComplete: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        stop()
        val id = generation
        val appContext = context.applicationContext
        val body = MinimaxTtsRequest(
            text = text,
            languageBoost = MinimaxVoiceCatalog.resolveLanguageBoost(languageTag),
            voiceSetting = MinimaxVoiceSetting(
                voiceId = voiceId ?: MinimaxVoiceCatalog.getSelectedVoiceId(languageTag, appContext),
                speed = speed ?: MinimaxVoiceCatalog.getSpeechSpeed()
            )
        )
        fun fail(e: Throwable) = main.post {
            if (id != generation) return@post
            KLog.e("$TAG: 合成失败 ${e.message}")
            stop()
            onError(e)
        }
        val url = System.getProperty(TTS_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: HttpManager.config.baseUrl + TTS_PATH
        // an address that isn't a URL (no backend address set yet) fails like a failed call
        val request = try {
            Request.Builder().url(url).post(gson.toJson(body).toRequestBody(JSON)).build()
        } catch (e: IllegalArgumentException) {
            fail(e)
            return
        }
        call = client.newCall(request).also {
            it.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    fail(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    val file = try {
                        response.use { save(appContext, it) }
                    } catch (e: Exception) {
                        fail(e)
                        return
                    }
                    main.post { if (id == generation) play(file, id, onComplete, ::fail) }
                }
            })
        }
    }

    /** The answer's audio (hex, as output_format asks) written to the cache; an error answer throws. */
    private fun save(context: Context, response: Response): File {
        val text = response.body?.string().orEmpty()
        check(response.isSuccessful) { "HTTP ${response.code}" }
        val answer = gson.fromJson(text, MinimaxTtsResponse::class.java)
        val status = answer?.baseResp ?: error("no base_resp in answer")
        check(status.statusCode == 0) { "MiniMax ${status.statusCode}: ${status.statusMsg}" }
        val hex = answer.data?.audio?.takeIf { it.isNotEmpty() } ?: error("no audio in answer")
        val bytes = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        return File(context.cacheDir, "minimax_tts.mp3").apply { writeBytes(bytes) }
    }

    private fun play(file: File, id: Int, onComplete: () -> Unit, onError: (Throwable) -> Unit) {
        val mp = MediaPlayer()
        player = mp
        try {
            mp.setDataSource(file.path)
            mp.setOnPreparedListener { if (id == generation) it.start() }
            mp.setOnCompletionListener {
                if (id != generation) return@setOnCompletionListener
                stop()
                onComplete()
            }
            mp.setOnErrorListener { _, what, extra ->
                onError(IllegalStateException("MediaPlayer error $what/$extra"))
                true
            }
            mp.prepareAsync()
        } catch (e: Exception) {
            onError(e)
        }
    }

    fun stop() {
        generation++
        call?.cancel()
        call = null
        player?.release()
        player = null
    }

    fun release() = stop()
}
