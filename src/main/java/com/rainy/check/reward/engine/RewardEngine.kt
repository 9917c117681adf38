/*
 * Turns one finished ad into stored rewards and queued UI receipts. onAdFinished first opens a
 * settlement round keyed by the ad's eCPM and records the ad stats. It then builds a repository
 * snapshot, asks StrategyEngine for a list of actions, and apply carries out each action against
 * UserRepository and collects the receipts. The eCPM-based ad coins can be handed out only once
 * per round through takeAdCoins, and whatever no action took is paid under the entry's label at
 * the end. The other public methods handle user taps outside ad settlement, and each one ends with
 * publish.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.AdSource
import com.rainy.check.reward.data.model.ChestState
import com.rainy.check.reward.data.model.PendingMultiply
import com.rainy.check.reward.data.model.PendingWheel
import com.rainy.check.reward.data.model.UiEffect
import com.tordatix.log.KLog

/**
 * 奖励引擎（门面）：每次广告只结算一次广告换算币。
 *
 * - [StrategyEngine]：给出「动作清单」
 * - 本类：把动作落实到仓库，并生成 UI 待消费回执
 */
object RewardEngine {

    /** 同一轮广告回调内，只给 1 次广告换算币 */
    private var settleUsed = false
    /**
     * eCPM captured when the round opens, clamped to 0 or more; takeAdCoins converts it to coins
     * through CoinLinearEngine.
     */
    private var settleEcpm = 0

    // ═════════ 入口：广告完成 ═════════

    /** 广告完成：[source] 指定本任务入口，由策略引擎决定后续动作；未被动作用掉的广告币按入口补发 */
    @Synchronized
    fun onAdFinished(ecpm: Int, source: AdSource) {
        val repo = UserRepository.get()
        // Must run before apply: it resets settleUsed so this round's coins can be taken once.
        // Without it, a flag left over from the previous round would give every action 0 coins.
        openAdSettle(ecpm)
        repo.setLastAdEcpm(ecpm)
        repo.recordAdRevenue(ecpm)
        if (source == AdSource.VIP_GROWTH) repo.bumpVipGrowthAd()
        // The input is built after this ad's eCPM, revenue and VIP-growth count are written, so
        // StrategyEngine reads repository values that already include this ad.
        val input = buildInput(repo, source, ecpm)
        val decision = StrategyEngine.decide(input)
        apply(decision, repo, ecpm)
        // Fallback payout: when no action consumed the ad coins, they are credited under the
        // source label. A result of 0 enqueues no receipt.
        if (!settleUsed) {
            val paid = payAd(repo, sourceLabel(source))
            if (paid > 0) {
                repo.enqueueEffect(
                    UiEffect.CoinsGranted(
                        amount = paid,
                        title = "任务奖励到账",
                        subtitle = "",
                    ),
                )
            }
        }
        KLog.i(
            "RewardEngine source=$source ecpm=$ecpm ads=${repo.metrics().totalAds} " +
                "vipGrowthAds=${repo.vipGrowthAds()} profit=${repo.metrics().profit} vip=${repo.vipTierId()}",
        )
        // Called once, after every repository write and effect enqueue of the round.
        repo.publish()
    }

    // ═════════ 执行层 ═════════

    private fun apply(decision: StrategyDecision, repo: UserRepository, adEcpm: Int) {
        val effects = ArrayList<UiEffect>()
        // Both flags are computed before the loop. When the decision both settles a pending
        // multiply and opens a new flip game, the multiply payout gets no toast of its own and the
        // flip receipt is marked alreadyGranted instead.
        val hasSettleMultiply = decision.actions.any { it is StrategyAction.SettleMultiply }
        val hasOpenFlipGame = decision.actions.any { it is StrategyAction.OpenFlipGame }
        val suppressMultiplyCoinToast = hasSettleMultiply && hasOpenFlipGame

        // Actions run in list order. Because takeAdCoins yields coins only to its first caller,
        // the earliest coin-taking action gets the whole ad payout and any later one gets 0.
        for (action in decision.actions) {
            when (action) {
                is StrategyAction.GrantGrowth -> repo.addGrowth(action.amount)

                is StrategyAction.GrantCoins -> {
                    val got = payAd(repo, action.ledgerSource)
                    effects += UiEffect.CoinsGranted(
                        amount = got,
                        title = action.message,
                        subtitle = "",
                    )
                }

                is StrategyAction.OpenFlipGame -> {
                    // Only a receipt is built here; no coins are credited by this action.
                    effects += RewardReceipts.flip(
                        baseCoins = action.baseCoins,
                        multipliers = action.multipliers,
                        round = action.round,
                        alreadyGranted = suppressMultiplyCoinToast,
                    )
                }

                is StrategyAction.OfferProgressChest -> {
                    // Both chest minutes and base coins are overwritten with the ad coins, so if
                    // an earlier action already took them, the offer is persisted with 0.
                    val granted = takeAdCoins()
                    val offer = action.offer.copy(
                        minutes = granted,
                        baseCoins = granted,
                    )
                    ChestEngine.persistOffer(repo, offer)
                    effects += RewardReceipts.progress(offer)
                }

                is StrategyAction.OpenWheelGame -> {
                    // The wheel payout is fixed now from the ad coins and stored as PendingWheel.
                    // Coins are credited only later, in claimWheelReward.
                    val payout = takeAdCoins()
                    repo.setPendingWheel(
                        PendingWheel(
                            baseCoins = payout,
                            multipliers = action.multipliers,
                            resultIndex = action.resultIndex,
                            unlockEcpm = adEcpm,
                            payoutCoins = payout,
                        ),
                    )
                    effects += UiEffect.WheelSpinGame(
                        baseCoins = payout,
                        multipliers = action.multipliers,
                        resultIndex = action.resultIndex,
                        unlockEcpm = adEcpm,
                        payoutCoins = payout,
                    )
                }

                is StrategyAction.SettleChest -> {
                    // Kind is compared as a string: "timed" reads the pending timed chest, and any
                    // other kind reads the progress chest offer. For example, a pending base of 30
                    // plus 12 ad coins credits 42 and records the cost of 42.
                    val timed = action.pendingChest.kind == "timed"
                    // 待结算宝箱的基础币 + 本次广告币
                    val pendingBase = if (timed) {
                        repo.pendingTimedChest()?.baseCoins ?: 0
                    } else {
                        repo.pendingProgressChestOffer()?.baseCoins ?: 0
                    }
                    val total = pendingBase + takeAdCoins()
                    val title = if (timed) "限时宝箱" else "做任务赚金币"
                    if (total > 0) {
                        repo.addCoins(total, title)
                        repo.addRewardCost(CoinLinearEngine.costYuanForCoins(total))
                    }
                    repo.setPendingChest(null)
                    // Only kind "progress" clears the stored progress offer; the receipt below is
                    // enqueued even when total is 0.
                    if (action.pendingChest.kind == "progress") repo.setPendingProgressChestOffer(null)
                    if (timed) TimedChestEngine.onInflateSettled(repo)
                    effects += UiEffect.CoinsGranted(total, "任务奖励到账", "")
                }

                is StrategyAction.SettleMultiply -> {
                    // Pays through the shared once-per-round ad coins, so this is 0 if an earlier
                    // action took them.
                    val paid = payAd(repo, "翻倍任务")
                    repo.setPendingMultiply(null)
                    if (!suppressMultiplyCoinToast) {
                        effects += UiEffect.CoinsGranted(paid, "翻倍奖励已领取", "")
                    }
                }

                is StrategyAction.LuckAdSettle -> {
                    // Example: luck 95 and an increment of 7 reach 102, which is at least 100, so
                    // 288 is added to base and luck resets to 0. With luck 40 the total stays at
                    // base and luck becomes 47.
                    val base = takeAdCoins()
                    val luckInc = LuckyEngine.luckDigit(base)
                    val lucky = repo.luck() + luckInc >= LuckyEngine.JACKPOT_AT
                    val total = if (lucky) base + LuckyEngine.JACKPOT_BONUS else base
                    if (total > 0) {
                        repo.addCoins(total, "幸运值任务")
                        repo.addRewardCost(CoinLinearEngine.costYuanForCoins(total))
                    }
                    if (lucky) {
                        repo.setLuck(0)
                    } else {
                        repo.setLuck(repo.luck() + luckInc)
                    }
                    effects += UiEffect.CoinsGranted(
                        amount = total,
                        title = if (lucky) "幸运值已满" else "任务奖励到账",
                        subtitle = "",
                    )
                }

                // The ad coins are handed to PlayGamesEngine as gain, and no receipt is added
                // here.
                StrategyAction.SettleRedPacket -> {
                    val gain = takeAdCoins()
                    PlayGamesEngine.claimRedPacketWithPending(repo, gain)
                }

                StrategyAction.RevealDigitFlip -> {
                    // Ad coins are taken only when a digit flip is pending; otherwise they stay
                    // available for the fallback payout.
                    if (repo.pendingDigitFlip() != null) {
                        val gain = takeAdCoins()
                        PlayGamesEngine.revealNextDigit(repo, gain)
                    }
                }
            }
        }
        // All receipts are enqueued in one batch after the loop, in action order.
        repo.enqueueEffects(effects)
    }

    // ═════════ 建输入 / 结算 ═════════

    private fun buildInput(repo: UserRepository, source: AdSource, adEcpm: Int) = StrategyInput(
        metrics = repo.metrics(),
        source = source,
        growth = repo.growth(),
        luck = repo.luck(),
        coins = repo.coins(),
        vipTierId = repo.vipTierId(),
        adEcpm = adEcpm,
        chest = ChestState(repo.chestProgress(), repo.chestLevel()),
        pendingMultiply = repo.pendingMultiply(),
        pendingWheel = repo.pendingWheel(),
        pendingChest = repo.pendingChest(),
        multiplyCard = repo.multiplyCard(),
        wheelOfferBase = repo.wheelOfferBase(),
    )

    private fun openAdSettle(ecpm: Int) {
        // A negative eCPM is clamped to 0 before any conversion.
        settleEcpm = ecpm.coerceAtLeast(0)
        settleUsed = false
    }

    private fun takeAdCoins(): Int {
        // The flag is set before conversion, so every later call in the round returns 0, even when
        // the first conversion itself gave 0.
        if (settleUsed) return 0
        settleUsed = true
        return CoinLinearEngine.coinsForWatchedAd(settleEcpm)
    }

    /** 发放本次广告换算币并累计成本；无可发金币时返回 0 */
    private fun payAd(repo: UserRepository, source: String): Int {
        val got = takeAdCoins()
        // Amounts of 0 or less are neither credited nor costed.
        if (got <= 0) return 0
        repo.addCoins(got, source)
        repo.addRewardCost(CoinLinearEngine.costYuanForCoins(got))
        return got
    }

    /**
     * Maps each entry to the ledger label used by the fallback payout in onAdFinished.
     */
    private fun sourceLabel(source: AdSource) = when (source) {
        AdSource.WHEEL -> "幸运转盘"
        AdSource.PROGRESS_CHEST -> "做任务赚金币"
        AdSource.CHEST -> "限时宝箱"
        AdSource.MULTIPLY -> "翻倍任务"
        AdSource.LUCK -> "幸运值任务"
        AdSource.RED_PACKET -> "红包雨"
        AdSource.DIGIT_FLIP -> "翻卡赢金币"
        AdSource.VIP_GROWTH -> "VIP任务"
    }

    // ═════════ 用户主动点击（非广告结算） ═════════

    /** 发放待领取的转盘奖励并清除转盘状态 */
    fun claimWheelReward() {
        val repo = UserRepository.get()
        val wheel = repo.pendingWheel() ?: return
        // The payout was fixed when the wheel opened and is clamped here to 0 or more. The wheel
        // is always marked played and cleared, and a receipt is queued even for 0. With no pending
        // wheel, the method returns before any change.
        val payout = wheel.payoutCoins.coerceAtLeast(0)
        if (payout > 0) {
            repo.addCoins(payout, "幸运转盘")
            repo.addRewardCost(CoinLinearEngine.costYuanForCoins(payout))
        }
        repo.markWheelPlayed()
        repo.setPendingWheel(null)
        repo.enqueueEffect(
            UiEffect.CoinsGranted(
                amount = payout,
                title = "转盘到账",
                subtitle = "",
            ),
        )
        repo.publish()
    }

    /** 锁定翻倍档位；有翻倍卡时消耗一张 */
    fun lockFlipMultiplier(baseCoins: Int, multiplier: Int, round: Int) {
        val repo = UserRepository.get()
        // A card is consumed only when one is held; the multiplier is locked either way.
        if (repo.multiplyCard() > 0) repo.consumeMultiplyCard()
        repo.setPendingMultiply(
            PendingMultiply(baseCoins = baseCoins, multiplier = multiplier, round = round),
        )
        repo.publish()
    }

    /** 用户放弃翻倍：免费发放基础币并清除待翻倍状态 */
    fun claimBaseWithoutFlip(baseCoins: Int) {
        val repo = UserRepository.get()
        val got = repo.grantFreeCoins(baseCoins, "翻倍任务")
        // Free grants record a flat cost of 0.02 whenever grantFreeCoins reports more than 0,
        // whatever the amount.
        if (got > 0) repo.addRewardCost(0.02)
        repo.setPendingMultiply(null)
        repo.publish()
    }

    /** 直接领取转盘基础金币（免费发放，至少 1 币） */
    fun takeWheelOfferBase(baseCoins: Int) {
        val repo = UserRepository.get()
        // A base of 0 or below becomes 1. The offer base is cleared before the grant.
        val coins = baseCoins.coerceAtLeast(1)
        repo.clearWheelOfferBase()
        repo.markWheelPlayed()
        val got = repo.grantFreeCoins(coins, "幸运转盘")
        if (got > 0) repo.addRewardCost(0.02)
        repo.publish()
    }

}
