/*
 * Audio output settings nested in a synthesis request, tagged with snake_case keys through SerializedName.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Calling MinimaxAudioSetting() with no arguments gives mp3, mono, 32000 sample rate and 128000
 * bitrate.
 */
@Keep
data class MinimaxAudioSetting(
    @SerializedName("sample_rate") val sampleRate: Int = 32000,
    @SerializedName("bitrate") val bitrate: Int = 128000,
    @SerializedName("format") val format: String = "mp3",
    @SerializedName("channel") val channel: Int = 1
)
