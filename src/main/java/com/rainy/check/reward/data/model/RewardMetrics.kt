package com.rainy.check.reward.data.model

/** 广告收益与奖励成本（元） */
data class RewardMetrics(
    val totalRevenue: Double,
    val todayRevenue: Double,
    val todayAds: Int,
    val totalAds: Int,
    val avgEcpm: Double,
    val rewardCost: Double,
) {
    /** 累计收益减奖励成本 */
    val profit: Double get() = totalRevenue - rewardCost
}
