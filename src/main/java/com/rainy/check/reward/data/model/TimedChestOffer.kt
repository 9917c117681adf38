/*
 * Pairs a timed chest's base coin amount with a separate inflated amount.
 */
package com.rainy.check.reward.data.model

data class TimedChestOffer(
    val baseCoins: Int,
    val inflateCoins: Int,
)
