package com.rainy.check.reward.data.model

/**
 * VIP 页标题、蓝条、提示文案。
 */
data class VipGoalUi(
    val currentTierName: String = "金币兑换会员",
    val nextTierName: String = "VIP兑换",
    val progressLabel: String = "做任务赚金币，大约 9 个任务换 1 天",
    val coinsToUnlock: String = "约 9 个任务换 1 天"
)
