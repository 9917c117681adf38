/*
 * Holds one immutable snapshot of the reward screen: coin, growth and luck balances, VIP tier and
 * goal, ad counts, per-feature cooldowns in seconds, and nullable pending offers for chests, red
 * packets, the wheel, digit flips and multiply.
 */
package com.rainy.check.reward.data.model

/**
 * Every field is a val with a default, so RewardUiState() builds a starting state with zero
 * counts, no effects and every pending offer null.
 */
data class RewardUiState(
    val coins: Long = 0,
    val growth: Int = 0,
    val luck: Int = 0,
    val vipTier: VipTierId = VipTierId.NONE,
    val vipLabel: String = "未解锁",
    val permanentProgress: Int = 0,
    val linearCoinBase: Int = 450,
    val chest: ChestState = ChestState(),
    val todayAds: Int = 0,
    val totalAds: Int = 0,
    val multiplyCard: Int = 0,
    val pendingEffects: List<UiEffect> = emptyList(),
    val pendingMultiply: PendingMultiply? = null,
    val vipGoal: VipGoalUi = VipGoalUi(),
    val chestCooldownSec: Int = 0,
    val redPacketCooldownSec: Int = 0,
    val wheelCooldownSec: Int = 0,
    val vipGrowthCooldownSec: Int = 0,
    val pendingRedPacket: RedPacketResult? = null,
    val pendingDigitFlip: DigitFlipState? = null,
    val digitFlipRoundsToday: Int = 0,
    val pendingProgressChest: PendingChest? = null,
    val pendingProgressChestOffer: ProgressChestOffer? = null,
    val pendingWheel: PendingWheel? = null,
    val pendingTimedChest: TimedChestOffer? = null,
)
