/*
 * Top-level synthesis response that bundles the audio data, usage figures, a trace id and a status
 * block.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every part is nullable and defaults to null, so each must be checked before it is read.
 */
@Keep
data class MinimaxTtsResponse(
    @SerializedName("data") val data: MinimaxTtsData? = null,
    @SerializedName("extra_info") val extraInfo: MinimaxExtraInfo? = null,
    @SerializedName("trace_id") val traceId: String? = null,
    @SerializedName("base_resp") val baseResp: MinimaxBaseResp? = null
)
