/*
 * Plays haptic feedback and a debounced coin sound for welfare actions. gain vibrates and then
 * calls coinArrive. Under a shared lock, coinArrive ignores any call that comes within 700 ms of
 * the last sound that started. Otherwise it builds a fresh MediaPlayer, releases the previous one
 * and starts the new one. The player field and the timestamp are shared state guarded by lock, and
 * the completion and error listeners clear the field only while it still points at their own
 * player. Transient audio focus is requested for each sound and abandoned on completion or error.
 */
package com.rainy.check.reward.ui.feel

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import com.rainy.check.R
import com.tordatix.log.KLog
import com.tordatix.utils.VibratorUtil

/**
 * 福利互动反馈：触感与入账提示音。
 */
object WelfareFeel {

    private val lock = Any()
    private var player: MediaPlayer? = null
    /**
     * Elapsed-realtime millis of the last sound that actually started; ignored calls and failed
     * player creation leave it unchanged.
     */
    private var lastArriveAt = 0L

    /** 入账触感 + 硬币落袋声（700ms 内去抖） */
    fun gain(context: Context) {
        VibratorUtil.vibrate(28L)
        coinArrive(context)
    }

    /** 轻点触感 */
    fun tap(context: Context) {
        VibratorUtil.vibrate(18L)
    }

    private fun coinArrive(context: Context) {
        val app = context.applicationContext
        val now = SystemClock.elapsedRealtime()
        synchronized(lock) {
            // Example: calls at 1000 and 1500 ms give 500 < 700, so the second is dropped; a call
            // at 1800 gives 800 and plays.
            if (now - lastArriveAt < 700L) return
            val mp = createPlayer(app) ?: return
            // Releasing the old player before swapping stops any sound still running, so at most
            // one player is held.
            player?.release()
            player = mp
            lastArriveAt = now
            mp.start()
        }
    }

    private fun createPlayer(app: Context): MediaPlayer? {
        val audioManager = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val attrs = audibleAttributes(audioManager)
        val mp = MediaPlayer.create(app, R.raw.sfx_coin_arrive, attrs, 0)
        if (mp == null) {
            KLog.e("coin arrive create failed")
            return null
        }
        audioManager.requestAudioFocus(null, streamFor(attrs), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        mp.setOnCompletionListener { completed ->
            audioManager.abandonAudioFocus(null)
            synchronized(lock) {
                // The identity check stops an older player's completion from clearing a newer
                // player stored after it.
                if (player === completed) {
                    completed.release()
                    player = null
                }
            }
        }
        mp.setOnErrorListener { errored, what, extra ->
            KLog.e("coin arrive error what=$what extra=$extra")
            audioManager.abandonAudioFocus(null)
            synchronized(lock) {
                if (player === errored) player = null
            }
            errored.release()
            true
        }
        return mp
    }

    /** 媒体音量为 0 时改走通知通道，保证提示音可闻 */
    private fun audibleAttributes(audioManager: AudioManager): AudioAttributes {
        val musicAudible = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0
        // The chosen usage also decides, through streamFor, which stream the audio focus request
        // names.
        val usage = if (musicAudible) AudioAttributes.USAGE_MEDIA else AudioAttributes.USAGE_NOTIFICATION
        return AudioAttributes.Builder()
            .setUsage(usage)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
    }

    private fun streamFor(attrs: AudioAttributes): Int =
        if (attrs.usage == AudioAttributes.USAGE_MEDIA) AudioManager.STREAM_MUSIC else AudioManager.STREAM_NOTIFICATION
}
