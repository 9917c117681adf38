/*
 * Wraps the redeem tiers and defaults to an empty list.
 */
package com.tordatix.base.config

data class WelfareRedeemConfig(
    val tiers: List<WelfareRedeemTier> = emptyList()
)
