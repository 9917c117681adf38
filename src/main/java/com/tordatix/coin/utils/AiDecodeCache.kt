/*
 * Holds one AiDetailBean in process-wide mutable state; it stays null until some caller assigns
 * it.
 */
package com.tordatix.coin.utils

import com.tordatix.coin.bean.detail.AiDetailBean

object AiDecodeCache {
    var bean: AiDetailBean? = null
}
