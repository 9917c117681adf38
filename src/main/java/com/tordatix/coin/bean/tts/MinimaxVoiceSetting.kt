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
    @com.tordatix.coin.bean.FieldName("voice_id") val voiceId: String,
    @com.tordatix.coin.bean.FieldName("speed") val speed: Float = 1.0f,
    @com.tordatix.coin.bean.FieldName("vol") val vol: Float = 1.0f,
    @com.tordatix.coin.bean.FieldName("pitch") val pitch: Int = 0,
)
