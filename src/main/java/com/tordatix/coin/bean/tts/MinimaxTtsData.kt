/*
 * Audio payload of a synthesis response, held as a string together with an integer status.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The audio string defaults to null, so callers must check it before use.
 */
@Keep
data class MinimaxTtsData(
    @SerializedName("audio") val audio: String? = null, // 合成的音频
    @SerializedName("status") val status: Int = 0
)
