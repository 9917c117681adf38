/*
 * Immutable holder of optional ad details, each field null when not supplied.
 */
package com.tordatix.topon

class ATAdInfo(
    val ecpm: Double? = null,
    val sdkName: String? = null,
    /** 广告位 ID */
    val slotId: String? = null,
    val requestId: String? = null,
    val channel: String? = null,
    val ritType: String? = null
)
