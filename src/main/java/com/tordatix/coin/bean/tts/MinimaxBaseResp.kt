/*
 * Status block of a synthesis response, with statusCode -1 and no message by default.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import o000o00O.OooO0o

@Keep
data class MinimaxBaseResp(
    @OooO0o("status_code") val statusCode: Int = -1,
    @OooO0o("status_msg") val statusMsg: String? = null
)
