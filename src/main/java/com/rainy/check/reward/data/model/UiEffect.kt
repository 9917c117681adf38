/*
 * Defines the closed set of UI effects, each a data class with the amounts a screen shows and
 * default Chinese display texts.
 */
package com.rainy.check.reward.data.model

/**
 * Because the class is sealed, a when over UiEffect can be exhaustive without an else branch.
 */
sealed class UiEffect {
    data class Toast(val message: String) : UiEffect()

    data class VipUpgraded(
        val label: String,
        val subtitle: String = "VIP成长升级成功，继续冲击下一档"
    ) : UiEffect()

    data class WheelOffer(
        val maxBaseCoins: Int,
        val title: String = "幸运转盘",
        val subtitle: String = "转到多少领多少，做任务可进翻倍盘"
    ) : UiEffect()

    /**
     * Only baseCoins, multipliers and resultIndex are required; unlockEcpm and payoutCoins default
     * to zero.
     */
    data class WheelSpinGame(
        val baseCoins: Int,
        val multipliers: List<Int>,
        val resultIndex: Int,
        val unlockEcpm: Int = 0,
        val payoutCoins: Int = 0,
        val title: String = "翻倍转盘",
        val subtitle: String = "转到几倍，基础金币翻几倍到账"
    ) : UiEffect()

    /**
     * The settle and inflate kinds default to null and flipMultipliers to empty, so a plain grant
     * needs only coins.
     */
    data class CoinsGranted(
        val amount: Int,
        val title: String = "福利已解锁",
        val subtitle: String = "继续成长可获得更多奖励",
        val coinKind: CoinSettleKind? = null,
        val inflateKind: CoinInflateKind? = null,
        val flipMultipliers: List<Int> = emptyList(),
        val flipRound: Int = 0
    ) : UiEffect()

    /** 数字翻牌 */
    data class DigitFlipGame(
        val state: DigitFlipState,
        val title: String = "恭喜获得奖励"
    ) : UiEffect()

    /** 红包雨，默认持续 10 秒 */
    data class RedPacketRain(
        val durationSec: Int = 10,
        val coinPerHit: Int = 10,
        val maxHits: Int = 15
    ) : UiEffect()
}
