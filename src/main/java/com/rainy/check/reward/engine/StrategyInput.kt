/*
 * Gathers everything StrategyEngine.decide reads for one ad view: the ad source and eCPM, the
 * user's balances and cards, and any pending multiply, wheel or chest state that routes the view
 * to a continuation.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.model.AdSource
import com.rainy.check.reward.data.model.ChestState
import com.rainy.check.reward.data.model.PendingChest
import com.rainy.check.reward.data.model.PendingMultiply
import com.rainy.check.reward.data.model.PendingWheel
import com.rainy.check.reward.data.model.RewardMetrics

/**
 * adEcpm and wheelOfferBase default to 0, which the engine replaces with 50 and 1 respectively.
 */
data class StrategyInput(
    val metrics: RewardMetrics,
    val source: AdSource,
    val growth: Int,
    val luck: Int,
    val coins: Long,
    val vipTierId: String,
    val adEcpm: Int = 0,
    val chest: ChestState,
    val pendingMultiply: PendingMultiply?,
    val pendingWheel: PendingWheel?,
    val pendingChest: PendingChest?,
    val multiplyCard: Int,
    /** 转盘基础金币 */
    val wheelOfferBase: Int = 0
)
