/*
 * Audio output settings nested in a synthesis request, tagged with snake_case keys through OooO0o.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import o000o00O.OooO0o

/**
 * Calling MinimaxAudioSetting() with no arguments gives mp3, mono, 32000 sample rate and 128000
 * bitrate.
 */
@Keep
data class MinimaxAudioSetting(
    @OooO0o("sample_rate") val sampleRate: Int = 32000,
    @OooO0o("bitrate") val bitrate: Int = 128000,
    @OooO0o("format") val format: String = "mp3",
    @OooO0o("channel") val channel: Int = 1
)
