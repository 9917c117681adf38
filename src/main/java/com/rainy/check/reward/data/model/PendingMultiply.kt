/*
 * Pending multiplied reward: base coins, multiplier and round number.
 */
package com.rainy.check.reward.data.model

data class PendingMultiply(
    val baseCoins: Int,
    val multiplier: Int,
    val round: Int,
)
