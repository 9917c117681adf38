/*
 * Turns one finished ad view into an ordered list of reward actions for the caller to apply.
 * decide always puts a growth grant first. It then picks one branch by ad source: continue a
 * pending multiply or wheel, settle a progress or timed chest offer read from UserRepository,
 * settle a red packet or digit flip, or treat the view as a new ad. A multiply chain carries its
 * round in the pending state, so each settled round can open the next flip game using the settled
 * coins as its base.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.AdSource
import com.rainy.check.reward.data.model.PendingChest
import kotlin.random.Random

object StrategyEngine {

    /**
     * Growth points added on every ad, whatever the source.
     */
    private const val GROWTH_PER_AD = 12
    /**
     * Rounds count from 0, so with 3 a chain settles at rounds 0, 1 and 2 and never opens a round
     * 3.
     */
    private const val MULTIPLY_MAX_ROUNDS = 3
    /** 翻倍出现概率约 9 成 */
    private const val MULTIPLY_OFFER_CHANCE = 0.92f
    /**
     * Flip-game multipliers; the largest, 10, also sets the multiplier cap used for base coins in
     * linearBaseCoins.
     */
    private val MULTIPLY_OPTIONS = listOf(2, 5, 8, 10)

    /**
     * The growth action is added before any branch, so it is granted even when the branch adds
     * nothing else.
     */
    fun decide(input: StrategyInput): StrategyDecision {
        val actions = mutableListOf<StrategyAction>()
        actions += commonProgress()

        when {
            // Multiply and wheel views continue only when pending state exists; without it they
            // fall through to decideNewAd and start a fresh game.
            input.source == AdSource.MULTIPLY && input.pendingMultiply != null ->
                decideMultiplyContinue(input, actions)
            input.source == AdSource.WHEEL && input.pendingWheel != null ->
                decideWheelContinue(input, actions)
            input.source == AdSource.PROGRESS_CHEST -> {
                val offer = UserRepository.get().pendingProgressChestOffer()
                // With no pending progress offer, the view goes to ChestEngine instead of settling
                // a chest.
                if (offer != null) {
                    val base = offer.baseCoins
                    actions += StrategyAction.SettleChest(
                        pendingChest = PendingChest(
                            type = "coins",
                            value = base,
                            cost = CoinLinearEngine.costYuanForCoins(base),
                            detail = "当前 $base + 这次广告",
                            kind = "progress"
                        )
                    )
                } else {
                    actions += ChestEngine.onAd(input)
                }
            }
            input.source == AdSource.CHEST -> {
                val offer = UserRepository.get().pendingTimedChest()
                // With no pending timed chest, a CHEST view yields only the growth grant.
                if (offer != null) {
                    val base = offer.baseCoins
                    actions += StrategyAction.SettleChest(
                        pendingChest = PendingChest(
                            type = "coins",
                            value = base,
                            cost = CoinLinearEngine.costYuanForCoins(base),
                            detail = "金币 +$base",
                            kind = "timed"
                        )
                    )
                }
            }
            input.source == AdSource.RED_PACKET -> decideRedPacketContinue(actions)
            input.source == AdSource.DIGIT_FLIP -> decideDigitFlipContinue(actions)
            else -> decideNewAd(input, actions)
        }

        return StrategyDecision(actions)
    }

    private fun commonProgress(): List<StrategyAction> = listOf(
        StrategyAction.GrantGrowth(GROWTH_PER_AD)
    )

    /** 按 eCPM 与最大翻倍档计算基础金币 */
    private fun linearBaseCoins(input: StrategyInput): Int {
        // maxOrNull is null only for an empty list; that case and a zero max both fall back to 1.
        // With the current options maxMult is 10.
        val maxMult = MULTIPLY_OPTIONS.maxOrNull()?.coerceAtLeast(1) ?: 1
        // A zero or negative eCPM uses 50, so a view with no eCPM still gets base coins; for
        // example, adEcpm 0 gives safeBaseCoins(50, 10).
        val base = input.adEcpm.takeIf { it > 0 } ?: CoinLinearEngine.DEFAULT_ECPM
        return CoinLinearEngine.safeBaseCoins(base, maxMult)
    }

    /** 约 92% 概率提供翻倍；持有翻倍卡时必定提供 */
    private fun shouldOfferMultiply(input: StrategyInput): Boolean {
        // The card is only checked here, not spent.
        if (input.multiplyCard > 0) return true
        // nextFloat returns a value in [0, 1), so the offer happens with probability of about
        // 0.92.
        return Random.nextFloat() <= MULTIPLY_OFFER_CHANCE
    }

    private fun shuffledMultipliers(hasMultiplyCard: Boolean): List<Int> {
        val pool = MULTIPLY_OPTIONS.toMutableList()
        // With a card, the largest multiplier moves to the front and the rest are shuffled behind
        // it; for example, [2, 5, 8, 10] becomes [10, 8, 2, 5]. Without a card all four are
        // shuffled.
        if (hasMultiplyCard && pool.isNotEmpty()) {
            val top = pool.maxOrNull() ?: pool.first()
            pool.remove(top)
            pool.shuffle(Random)
            return listOf(top) + pool
        }
        return pool.shuffled(Random)
    }

    private fun prepareMultiplyWheel(input: StrategyInput): StrategyAction.OpenWheelGame {
        val multipliers = WheelEngine.MULTIPLIERS
        // A zero or negative offer base is raised to 1 so the wheel always has coins to multiply.
        val base = input.wheelOfferBase.coerceAtLeast(1)
        val repo = UserRepository.get()
        // A positive stored cap wins; otherwise the cap comes from the tier matching the user's
        // average eCPM.
        val cap = repo.wheelTierCap().takeIf { it > 0 }
            ?: WheelEngine.wheelTier(repo.metrics().avgEcpm).tierCap
        val result = WheelEngine.rollMultiplierWheel(
            base,
            WheelEngine.WheelTier(cap, base, multipliers)
        )
        // The roll's first and third components become the shown outcome; a later WHEEL view with
        // pending state replays it instead of rolling.
        return StrategyAction.OpenWheelGame(base, multipliers, result.first, result.third)
    }

    private fun decideNewAd(input: StrategyInput, actions: MutableList<StrategyAction>) {
        val baseCoins = linearBaseCoins(input)
        // Cost is derived from the raw eCPM, while the coins come from linearBaseCoins.
        val baseCost = CoinLinearEngine.costYuanForEcpm(input.adEcpm)

        when (input.source) {
            AdSource.MULTIPLY -> {
                // A declined offer pays the base coins directly instead of opening a flip game.
                if (shouldOfferMultiply(input)) {
                    actions += StrategyAction.OpenFlipGame(
                        baseCoins = baseCoins,
                        multipliers = shuffledMultipliers(hasMultiplyCard = input.multiplyCard > 0),
                        round = 0
                    )
                } else {
                    actions += StrategyAction.GrantCoins(
                        coins = baseCoins,
                        costYuan = baseCost,
                        message = "金币已到账",
                        detail = "本次未触发翻倍，继续做任务还有机会",
                        ledgerSource = "做任务赚金币"
                    )
                }
            }
            AdSource.WHEEL -> actions += prepareMultiplyWheel(input)
            AdSource.PROGRESS_CHEST -> actions += ChestEngine.onAd(input)
            AdSource.LUCK -> actions += LuckyEngine.onAdLuck(input)
            AdSource.VIP_GROWTH -> {
                // This shadows the outer baseCoins: VIP growth coins come from the capped eCPM and
                // never drop below 10.
                val baseCoins = CoinLinearEngine.coinsForEcpm(CoinLinearEngine.capEcpmForGrant(input.adEcpm))
                actions += StrategyAction.GrantCoins(
                    coins = baseCoins.coerceAtLeast(10),
                    costYuan = baseCost,
                    message = "金币已到账",
                    detail = "攒够金币去兑换 VIP",
                    ledgerSource = "VIP任务"
                )
            }
            AdSource.CHEST, AdSource.RED_PACKET, AdSource.DIGIT_FLIP -> Unit
        }
    }

    private fun decideMultiplyContinue(input: StrategyInput, actions: MutableList<StrategyAction>) {
        val pending = input.pendingMultiply ?: return
        val grantCoins = CoinLinearEngine.multiplyGrant(pending.baseCoins, pending.multiplier)
        actions += StrategyAction.SettleMultiply(
            coins = grantCoins,
            costYuan = CoinLinearEngine.costYuanForCoins(grantCoins),
            message = CoinLinearEngine.multiplyGrantText(pending.baseCoins, pending.multiplier)
        )

        // 未到最大轮数时，以本次结算金币为基础继续翻倍
        val nextRound = pending.round + 1
        // The offer is rolled again on each continuation, so a chain can stop early; pending round
        // 2 gives nextRound 3, which ends the chain.
        if (nextRound < MULTIPLY_MAX_ROUNDS && shouldOfferMultiply(input)) {
            actions += StrategyAction.OpenFlipGame(
                baseCoins = grantCoins,
                multipliers = shuffledMultipliers(hasMultiplyCard = input.multiplyCard > 0),
                round = nextRound
            )
        }
    }

    private fun decideWheelContinue(input: StrategyInput, actions: MutableList<StrategyAction>) {
        // The stored outcome is sent again rather than rolled anew, so the wheel lands where it
        // was already decided.
        val pending = input.pendingWheel ?: return
        actions += StrategyAction.OpenWheelGame(
            baseCoins = pending.baseCoins,
            multipliers = pending.multipliers,
            resultIndex = pending.resultIndex,
            targetCoins = pending.payoutCoins
        )
    }

    private fun decideRedPacketContinue(actions: MutableList<StrategyAction>) {
        actions += StrategyAction.SettleRedPacket
    }

    private fun decideDigitFlipContinue(actions: MutableList<StrategyAction>) {
        actions += StrategyAction.RevealDigitFlip
    }
}
