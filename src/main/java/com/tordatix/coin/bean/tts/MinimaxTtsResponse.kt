/*
 * Top-level synthesis response that bundles the audio data, usage figures, a trace id and a status
 * block.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import o000o00O.OooO0o

/**
 * Every part is nullable and defaults to null, so each must be checked before it is read.
 */
@Keep
data class MinimaxTtsResponse(
    @OooO0o("data") val data: MinimaxTtsData? = null,
    @OooO0o("extra_info") val extraInfo: MinimaxExtraInfo? = null,
    @OooO0o("trace_id") val traceId: String? = null,
    @OooO0o("base_resp") val baseResp: MinimaxBaseResp? = null
)
