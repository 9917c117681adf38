/*
 * One VIP redemption option: days, label, and price in coins and yuan.
 */
package com.rainy.check.reward.config

data class VipRedeemFixedTier(
    val id: String,
    val days: Int,
    val label: String,
    val yuan: Double,
    val coins: Int
)
