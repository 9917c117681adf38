/*
 * Requested response format, whose type string may be null.
 */
package com.tordatix.coin.bean.input

data class ResponseFormat(
    val type: String?
)
