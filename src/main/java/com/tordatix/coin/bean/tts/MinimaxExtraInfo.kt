/*
 * Usage figures carried in a synthesis response, each defaulting to zero.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Length and size are Long, while the character count is Int.
 */
@Keep
data class MinimaxExtraInfo(
    @SerializedName("audio_length") val audioLength: Long = 0, // 音频时长
    @SerializedName("audio_size") val audioSize: Long = 0, // 音频大小
    @SerializedName("usage_characters") val usageCharacters: Int = 0 // 本次请求使用的字符数
)
