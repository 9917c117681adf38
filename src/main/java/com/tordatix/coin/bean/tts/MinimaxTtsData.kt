/*
 * Audio payload of a synthesis response, held as a string together with an integer status.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import o000o00O.OooO0o

/**
 * The audio string defaults to null, so callers must check it before use.
 */
@Keep
data class MinimaxTtsData(
    @OooO0o("audio") val audio: String? = null, // 合成的音频
    @OooO0o("status") val status: Int = 0
)
