package com.rainy.check.reward.data.model

/** 做任务赚金币的待领报价 */
data class ProgressChestOffer(
    val minutes: Int,
    val baseCoins: Int,
)
