/*
 * Holds what the reward strategy engine decides for one ad: a StrategyDecision carries an ordered
 * list of StrategyAction values. The actions grant growth or coins, open the flip or wheel game
 * with base coins and multipliers, offer a progress chest, settle a chest, a multiply, a luck ad
 * or a red packet, or reveal the digit flip.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.model.PendingChest
import com.rainy.check.reward.data.model.ProgressChestOffer

/** 策略引擎对一次广告给出的动作清单，按顺序执行 */
data class StrategyDecision(val actions: List<StrategyAction>)

/**
 * Sealed, so a when over an action can cover all ten cases without an else branch.
 */
sealed class StrategyAction {
    data class GrantGrowth(val amount: Int) : StrategyAction()

    /** [ledgerSource] 为入账来源，[message] 为回执标题 */
    data class GrantCoins(
        val coins: Int,
        val costYuan: Double,
        val message: String,
        val detail: String,
        val ledgerSource: String,
    ) : StrategyAction()

    data class OpenFlipGame(val baseCoins: Int, val multipliers: List<Int>, val round: Int) : StrategyAction()

    data class OfferProgressChest(val offer: ProgressChestOffer) : StrategyAction()

    data class OpenWheelGame(
        val baseCoins: Int,
        val multipliers: List<Int>,
        val resultIndex: Int,
        val targetCoins: Int,
    ) : StrategyAction()

    data class SettleChest(val pendingChest: PendingChest) : StrategyAction()

    data class SettleMultiply(val coins: Int, val costYuan: Double, val message: String) : StrategyAction()

    data class LuckAdSettle(val baseCoins: Int) : StrategyAction()

    object SettleRedPacket : StrategyAction()

    object RevealDigitFlip : StrategyAction()
}
