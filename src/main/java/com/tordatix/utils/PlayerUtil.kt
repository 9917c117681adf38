/*
 * Plays one audio URL at a time through a single shared MediaPlayer, keyed by currentUrl. A new
 * URL releases the old player and starts asynchronous preparation, and playback begins in
 * onPrepared. Calling play again with the same URL only starts the player when it is not playing.
 */
package com.tordatix.utils

import android.media.MediaPlayer

object PlayerUtil {
    private var player: MediaPlayer? = null
    private var currentUrl: String = ""
    private var isPrepared = false

    // 播放指定 URL 的资源
    fun play(url: String) {
        // 如果当前 URL 不同，则释放旧的资源并创建新的 MediaPlayer
        if (url != currentUrl) {
            // currentUrl is set before setup and cleared again when setup throws.
            releasePlayer() // 释放旧的 MediaPlayer
            currentUrl = url
            try {
                // 创建新的 MediaPlayer 对象
                player = MediaPlayer()
                player?.apply {
                    setDataSource(url)  // 设置数据源
                    setOnPreparedListener { onPrepared(it) }  // 设置准备完成监听器
                    setOnErrorListener { mp, what, extra ->  // 设置错误监听器
                        onPlayerError(mp, what, extra)
                    }
                    prepareAsync()  // 异步准备
                }
            } catch (e: Exception) {
                e.printStackTrace()
                releasePlayer()
            }
        } else {
            // 如果 URL 相同且播放器没在播放，则开始播放
            if (isPrepared && player?.isPlaying == false) {
                player?.start()
            }
        }
    }

    // 准备完成后的回调
    private fun onPrepared(mp: MediaPlayer) {
        isPrepared = true
        mp.start()  // 开始播放
    }

    // 播放过程中发生错误时的回调
    private fun onPlayerError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // 可以在这里处理播放错误，如显示 Toast 或日志
        return false
    }


    // 释放播放器资源
    fun releasePlayer() {
        if (player?.isPlaying == true) {
            player?.stop()   // 停止播放
        }
        player?.release()  // 释放播放器资源
        // releasePlayer clears currentUrl, so a later play with the same URL creates a new player.
        player = null       // 清理播放器对象
        isPrepared = false
        currentUrl = ""
    }
}
