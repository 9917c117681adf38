/*
 * Builds UiEffect.CoinsGranted receipts for each reward kind without touching the repository or
 * crediting any coins; RewardEngine and other callers enqueue them. Each builder picks the settle
 * and inflate kinds for its game. The inflate entry is hidden when nothing more can be earned: a
 * red packet with 0 coins, a flip with no multipliers, or a digit flip once canFlipMore is false.
 * Shown amounts are clamped, with flip and wheel at least 1 and digit at least 0.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.model.CoinInflateKind
import com.rainy.check.reward.data.model.CoinSettleKind
import com.rainy.check.reward.data.model.DigitFlipState
import com.rainy.check.reward.data.model.ProgressChestOffer
import com.rainy.check.reward.data.model.RedPacketResult
import com.rainy.check.reward.data.model.TimedChestOffer
import com.rainy.check.reward.data.model.UiEffect

/**
 * 奖励回执构造器：只描述「发了什么、提示什么」，**不弹 Toast**。
 */
object RewardReceipts {

    /** 做任务赚金币：基础到账回执 */
    fun progress(offer: ProgressChestOffer) = UiEffect.CoinsGranted(
        amount = offer.baseCoins,
        title = "恭喜获得金币",
        subtitle = "",
        coinKind = CoinSettleKind.PROGRESS_CHEST,
        inflateKind = CoinInflateKind.PROGRESS_CHEST,
    )

    /** 限时宝箱开箱回执 */
    fun timed(offer: TimedChestOffer) = UiEffect.CoinsGranted(
        amount = offer.baseCoins,
        title = "恭喜开出宝箱",
        subtitle = "",
        coinKind = CoinSettleKind.TIMED_CHEST,
        inflateKind = CoinInflateKind.TIMED_CHEST,
    )

    /** 红包雨结算：有金币才带膨胀入口，未点中时给出提示 */
    fun redPacket(result: RedPacketResult) = UiEffect.CoinsGranted(
        amount = result.coins,
        title = "红包雨结算",
        subtitle = if (result.coins > 0) "" else "这次没点中红包",
        coinKind = CoinSettleKind.RED_PACKET,
        inflateKind = if (result.coins > 0) CoinInflateKind.RED_PACKET else null,
    )

    /** 金币翻倍：完整游戏态 */
    fun flip(
        baseCoins: Int,
        multipliers: List<Int>,
        round: Int,
        alreadyGranted: Boolean = false,
    ) = UiEffect.CoinsGranted(
        amount = baseCoins.coerceAtLeast(1),
        title = if (alreadyGranted) "翻倍奖励已领取" else "恭喜获得金币",
        subtitle = when {
            // First match wins. alreadyGranted with multipliers gets the already-credited
            // subtitle. alreadyGranted with an empty list falls through to the plain subtitle and,
            // since coinKind is then null, carries no settle kind.
            alreadyGranted && multipliers.isNotEmpty() -> "已到账，做任务可以膨胀"
            // Not yet granted but with multipliers such as [2, 3]: the subtitle invites inflating
            // and inflateKind becomes FLIP. An empty list leaves inflateKind null.
            multipliers.isNotEmpty() -> "关闭即可收下，做任务可以膨胀"
            else -> "关闭即可收下"
        },
        coinKind = if (alreadyGranted) null else CoinSettleKind.FLIP_BASE,
        inflateKind = if (multipliers.isNotEmpty()) CoinInflateKind.FLIP else null,
        flipMultipliers = multipliers,
        flipRound = round,
    )

    /** 转盘结束回执，金额至少为 1 */
    fun wheel(coins: Int) = UiEffect.CoinsGranted(
        amount = coins.coerceAtLeast(1),
        title = "恭喜转出金币",
        subtitle = "",
        coinKind = CoinSettleKind.WHEEL_OFFER,
        inflateKind = CoinInflateKind.WHEEL,
    )

    /** 数字翻开中的累计提示 */
    fun digit(state: DigitFlipState) = UiEffect.CoinsGranted(
        amount = state.currentCoins.coerceAtLeast(0),
        title = "恭喜获得金币",
        subtitle = if (state.canFlipMore) {
            "关掉先收下。再做一次任务，把这次任务的金币翻上来"
        } else {
            "关闭即可收下"
        },
        coinKind = CoinSettleKind.DIGIT_FLIP,
        inflateKind = if (state.canFlipMore) CoinInflateKind.DIGIT_FLIP else null,
    )
}
