package com.rainy.check.reward.engine

import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.DigitFlipState
import com.rainy.check.reward.data.model.RedPacketResult
import com.rainy.check.reward.data.model.UiEffect
import java.security.SecureRandom
import kotlin.random.Random

/** 玩法引擎：翻卡、红包雨、10分钟冷却。 */
object PlayGamesEngine {
    /**
     * Rounds are counted only when claimDigitFlipCurrent bumps them, so openDigitFlip refuses a
     * new round once today's claimed rounds reach this number.
     */
    const val DIGIT_FLIP_ROUNDS = 2
    const val RED_PACKET_MIN_COINS = 1
    const val RED_PACKET_MAX_COINS = 20
    const val RED_PACKET_DISPLAY_MAX = 300
    /**
     * The cooldown is 600 seconds, measured from redPacketLastOpenAt in
     * redPacketCooldownRemainSec.
     */
    const val RED_PACKET_COOLDOWN_SEC = 10 * 60

    /**
     * The repository is ignored and the result is always 999, the same ceiling that coinsToDigits
     * clamps to.
     */
    fun digitFlipDisplayMax(@Suppress("UNUSED_PARAMETER") repo: UserRepository = UserRepository.get()): Int = 999

    fun estimateRedPacketDisplayMax(@Suppress("UNUSED_PARAMETER") repo: UserRepository = UserRepository.get()): Int = RED_PACKET_DISPLAY_MAX

    /**
     * Returns null on success or a message when refused; a pending round is shown again rather
     * than rerolled, and the round limit is checked only when nothing is pending.
     */
    fun openDigitFlip(repo: UserRepository = UserRepository.get()): String? {
        repo.refresh()
        val pending = repo.pendingDigitFlip()
        if (pending != null) {
            repo.enqueueEffect(digitFlipEffect(pending))
            repo.publish()
            return null
        }
        if (repo.digitFlipRoundsToday() >= DIGIT_FLIP_ROUNDS) {
            return "今天两局都翻完了，明天再从个位开"
        }
        val state = rollDigitFlip()
        repo.setPendingDigitFlip(state)
        repo.enqueueEffect(digitFlipEffect(state))
        repo.publish()
        return null
    }

    fun revealNextDigit(
        repo: UserRepository = UserRepository.get(),
        adCoins: Int = 0,
    ): DigitFlipState? {
        val state = repo.pendingDigitFlip() ?: return null
        if (!state.canFlipMore) {
            repo.enqueueEffect(digitFlipEffect(state))
            repo.publish()
            return state
        }
        // Ad coins are clamped to the room left under the round cap; with tierCap 500, freeCoins 7
        // and bankedAdCoins 0 the room is 493, so an adCoins of 600 banks only 493.
        val safeExtra = adCoins.coerceAtLeast(0).coerceAtMost(adRoom(state))
        val bankedAd = state.bankedAdCoins + safeExtra
        val freeCoins = state.freeCoins
        val totalCoins = freeCoins + bankedAd
        val digits = coinsToDigits(totalCoins)
        // Each call reveals at least one more digit, and enough digits to show the total's leading
        // digit: revealed 1 with total 52 gives 2, and total 150 gives 3, capped at 3.
        val nextRevealed = maxOf(
            state.revealed + 1,
            when {
                totalCoins >= 100 -> 3
                totalCoins >= 10 -> 2
                else -> 1
            }
        ).coerceIn(1, 3)
        val newState = state.copy(
            digits = digits,
            revealed = nextRevealed,
            bankedAdCoins = bankedAd,
            freeCoins = freeCoins,
        )
        repo.setPendingDigitFlip(newState)
        repo.enqueueEffect(digitFlipEffect(newState))
        repo.publish()
        return newState
    }

    /** 看广告后按 base + ad 金币结算并清除待领状态 */
    fun claimDigitFlipCurrent(repo: UserRepository = UserRepository.get()): String? {
        val state = repo.pendingDigitFlip() ?: return "没有待领取的翻卡奖励"
        // The banked amount is clamped again against maxBanked, and only these ad coins are
        // charged through addRewardCost; free coins go through grantFreeCoins without a cost
        // entry.
        val adCoins = state.bankedAdCoins.coerceAtMost(maxBanked(state))
        if (adCoins > 0) {
            repo.addCoins(adCoins, "翻卡赚金币")
            repo.addRewardCost(CoinLinearEngine.costYuanForCoins(adCoins))
        }
        if (state.freeCoins > 0) {
            repo.grantFreeCoins(state.freeCoins, "翻卡赚金币")
        }
        // The daily round counter advances only here, so a round that is opened but never claimed
        // does not use up the limit.
        repo.bumpDigitFlipRound()
        repo.setPendingDigitFlip(null)
        repo.publish()
        return null
    }

    fun openRedPacketRain(repo: UserRepository = UserRepository.get()): String? {
        // A pending red packet result is shown again instead of starting a new rain, and the
        // cooldown is checked only when nothing is pending.
        repo.pendingRedPacket()?.let { result ->
            repo.enqueueEffect(RewardReceipts.redPacket(result))
            repo.publish()
            return null
        }
        val remain = redPacketCooldownRemainSec(repo)
        if (remain > 0) return "冷却中，${remain}秒后再来"
        repo.enqueueEffect(UiEffect.RedPacketRain(10, 1, Int.MAX_VALUE))
        repo.publish()
        return null
    }

    fun finishRedPacketRain(hits: Int, coinPerHit: Int, repo: UserRepository = UserRepository.get()): RedPacketResult {
        // Once a result is pending, later calls return it unchanged, so a repeated finish cannot
        // reroll the coins.
        repo.pendingRedPacket()?.let { return it }
        val hitCount = hits.coerceAtLeast(0)
        val coins = rollRedPacketCoins(hitCount)
        val result = RedPacketResult(hitCount, coins)
        repo.setPendingRedPacket(result)
        repo.publish()
        return result
    }

    /** 领取红包：待领底金 + 额外金币 */
    fun claimRedPacketWithPending(repo: UserRepository = UserRepository.get(), coins: Int): Int {
        val pending = repo.pendingRedPacket()
        // Negative inputs count as zero; a pending 12 plus an extra 30 gives 42, and a total of 0
        // still clears the pending result, marks the packet opened and enqueues a zero-coin
        // effect.
        val total = (pending?.coins ?: 0).coerceAtLeast(0) + coins.coerceAtLeast(0)
        if (total > 0) {
            repo.addCoins(total, "红包雨")
            repo.addRewardCost(CoinLinearEngine.costYuanForCoins(total))
        }
        repo.setPendingRedPacket(null)
        repo.markRedPacketOpened()
        repo.enqueueEffect(UiEffect.CoinsGranted(total, "红包雨到账", ""))
        repo.publish()
        return total
    }

    /** 只领底金 */
    fun takeRedPacketBase(repo: UserRepository = UserRepository.get()) {
        // Unlike claimRedPacketWithPending, this enqueues no effect.
        val pending = repo.pendingRedPacket() ?: return
        if (pending.coins <= 0) {
            repo.setPendingRedPacket(null)
            repo.markRedPacketOpened()
            repo.publish()
            return
        }
        repo.addCoins(pending.coins, "红包雨")
        repo.addRewardCost(CoinLinearEngine.costYuanForCoins(pending.coins))
        repo.setPendingRedPacket(null)
        repo.markRedPacketOpened()
        repo.publish()
    }

    fun redPacketCooldownRemainSec(repo: UserRepository = UserRepository.get()): Int {
        val last = repo.redPacketLastOpenAt()
        // A stored time of zero or less means the packet was never opened, so there is no
        // cooldown.
        if (last <= 0) return 0
        // Elapsed time is floored at zero if the clock runs backwards; a packet opened 125 seconds
        // ago leaves 475 seconds.
        val elapsed = ((System.currentTimeMillis() - last) / 1000).toInt().coerceAtLeast(0)
        return (RED_PACKET_COOLDOWN_SEC - elapsed).coerceAtLeast(0)
    }

    private fun rollDigitFlip(): DigitFlipState {
        // The upper bound is exclusive, so free coins range from 1 to 9 and only the ones digit is
        // nonzero at the start.
        val max = Random.nextInt(1, 10)
        return DigitFlipState(
            digits = coinsToDigits(max),
            revealed = 1,
            tierCap = 500,
            freeCoins = max,
            bankedAdCoins = 0,
        )
    }

    private fun rollRedPacketCoins(hits: Int): Int {
        if (hits <= 0) return 0
        // This yields 1 to 20 coins for any positive hit count; the number of hits does not scale
        // it.
        return secureRandom.nextInt(RED_PACKET_MAX_COINS) + RED_PACKET_MIN_COINS
    }

    private val secureRandom = SecureRandom()

    private fun coinsToDigits(coins: Int): List<Int> {
        // The value is clamped to 0..999 and split into hundreds, tens and ones, so 52 becomes [0,
        // 5, 2].
        val c = coins.coerceIn(0, 999)
        return listOf(c / 100, (c / 10) % 10, c % 10)
    }

    private fun roundCap(state: DigitFlipState): Int = state.tierCap.coerceIn(1, 500)

    /**
     * The most ad coins a round may bank is the clamped cap minus the free coins, never below
     * zero.
     */
    private fun maxBanked(state: DigitFlipState): Int =
        (roundCap(state) - state.freeCoins).coerceAtLeast(0)

    private fun adRoom(state: DigitFlipState): Int =
        (maxBanked(state) - state.bankedAdCoins).coerceAtLeast(0)

    private fun digitFlipEffect(state: DigitFlipState): UiEffect.DigitFlipGame =
        UiEffect.DigitFlipGame(
            state = state,
            title = "翻卡赚金币",
        )
}
