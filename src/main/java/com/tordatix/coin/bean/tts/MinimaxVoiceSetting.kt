package com.tordatix.coin.bean.tts

import androidx.annotation.Keep

/**
 * MiniMax 音色设置内嵌子对象。序列化产物：
 *
 * ```json
 * {
 *   "voice_id":  "...",
 *   "speed":     1.0,
 *   "vol":       1.0,
 *   "pitch":     0
 * }
 * ```
 */
@Keep
data class MinimaxVoiceSetting(
    @com.google.gson.annotations.SerializedName("voice_id") val voiceId: String,
    @com.google.gson.annotations.SerializedName("speed") val speed: Float = 1.0f,
    @com.google.gson.annotations.SerializedName("vol") val vol: Float = 1.0f,
    @com.google.gson.annotations.SerializedName("pitch") val pitch: Int = 0,
)
