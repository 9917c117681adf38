package com.rainy.check.reward.engine

/**
 * 幸运结果引擎。
 */
object LuckyEngine {

    /** 金币数的个位数字，最小为 1。 */
    fun luckDigit(ecpmCoins: Int): Int = (ecpmCoins.coerceAtLeast(0) % 10).coerceAtLeast(1)

    /** 大奖触发阈值 */
    const val JACKPOT_AT = 100
    /** 大奖奖励 */
    const val JACKPOT_BONUS = 288

    /** 看完广告后派发 LuckAdSettle 动作。 */
    fun onAdLuck(input: StrategyInput): List<StrategyAction> =
        listOf(StrategyAction.LuckAdSettle(0))
}
