package com.rainy.check.reward.data.model

/** 红包雨结果：命中数与底金 */
data class RedPacketResult(
    val hits: Int,
    val coins: Int,
)
