/*
 * Status block of a synthesis response, with statusCode -1 and no message by default.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MinimaxBaseResp(
    @SerializedName("status_code") val statusCode: Int = -1,
    @SerializedName("status_msg") val statusMsg: String? = null
)
