/*
 * Usage figures carried in a synthesis response, each defaulting to zero.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import o000o00O.OooO0o

/**
 * Length and size are Long, while the character count is Int.
 */
@Keep
data class MinimaxExtraInfo(
    @OooO0o("audio_length") val audioLength: Long = 0, // 音频时长
    @OooO0o("audio_size") val audioSize: Long = 0, // 音频大小
    @OooO0o("usage_characters") val usageCharacters: Int = 0 // 本次请求使用的字符数
)
