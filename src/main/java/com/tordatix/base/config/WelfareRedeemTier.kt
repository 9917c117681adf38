/*
 * One redeem tier, pairing a number of days with a coin amount.
 */
package com.tordatix.base.config

data class WelfareRedeemTier(
    val days: Int,
    val coins: Int,
    val label: String = ""
)
