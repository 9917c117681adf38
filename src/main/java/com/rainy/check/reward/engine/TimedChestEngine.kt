/*
 * Runs a timed coin chest whose cooldown grows with a penalty level kept in the repository.
 * openCongrats either replays a pending offer or, once the cooldown has run out, rolls a new
 * offer, stores it as both the pending timed chest and a pending chest, queues a receipt effect
 * and publishes. The offer is then settled in one of two ways: claimBaseOnly pays the coins,
 * raises the penalty and restarts the cooldown, while onInflateSettled clears the offer, resets
 * the penalty and restarts the cooldown. Remaining cooldown is always computed at read time from
 * the recorded open time.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.PendingChest
import com.rainy.check.reward.data.model.TimedChestOffer

import kotlin.random.Random

/**
 * 限时宝箱：按惩罚等级计算冷却；存在未处理奖励时再次打开会重新展示该奖励。
 */
object TimedChestEngine {

    private const val MIN_COINS = 1
    private const val MAX_COINS = 20
    private const val COOLDOWN_SEC = 15

    /**
     * A pending offer counts as ready even during cooldown, so reopening can show that offer
     * again.
     */
    fun isReady(repo: UserRepository = UserRepository.get()): Boolean =
        repo.pendingTimedChest() != null || cooldownRemainSec(repo) <= 0

    fun cooldownRemainSec(repo: UserRepository = UserRepository.get()): Int {
        val lastAt = repo.timedChestLastOpenAt()
        // A zero or negative timestamp means no chest has been opened yet, so there is no
        // cooldown.
        if (lastAt <= 0L) return 0
        // Elapsed time is counted in whole seconds and clamped at zero if the clock moved
        // backwards; for example, with a total of 30 s and an open 12.4 s ago, elapsed is 12 and
        // 18 s remain.
        val elapsed = ((System.currentTimeMillis() - lastAt) / 1000L).toInt().coerceAtLeast(0)
        return (cooldownTotalSec(repo) - elapsed).coerceAtLeast(0)
    }

    /** 惩罚等级 0、1 为 15 秒，2 为 30 秒，更高为 60 秒。 */
    fun cooldownTotalSec(repo: UserRepository = UserRepository.get()): Int {
        return when (repo.timedChestPenaltyLevel()) {
            0, 1 -> baseCooldownSec()
            2 -> 30
            else -> 60
        }
    }

    fun baseCooldownSec(): Int = COOLDOWN_SEC

    fun openCongrats(repo: UserRepository = UserRepository.get()): String? {
        // Replaying a pending offer queues the same receipt again, without rolling a new offer or
        // checking the cooldown.
        repo.pendingTimedChest()?.let { pending ->
            repo.enqueueEffect(RewardReceipts.timed(pending))
            repo.publish()
            return null
        }
        val remain = cooldownRemainSec(repo)
        // A non-null return is a message for the user, and null means the chest was shown.
        if (remain > 0) return "冷却中，${remain}秒后再来"

        val offer = rollOffer()
        repo.setPendingTimedChest(offer)
        repo.setPendingChest(
            PendingChest(
                type = "coins",
                value = offer.baseCoins,
                cost = CoinLinearEngine.costYuanForCoins(offer.baseCoins),
                detail = "金币 +${offer.baseCoins}",
                kind = "timed",
            ),
        )
        repo.enqueueEffect(RewardReceipts.timed(offer))
        repo.publish()
        return null
    }

    /** 领取基础奖励：发放金币，提高惩罚等级并开始冷却。 */
    fun claimBaseOnly(repo: UserRepository = UserRepository.get()) {
        val offer = repo.pendingTimedChest() ?: return
        // The payout is floored at MIN_COINS even if the stored offer is lower.
        val coins = offer.baseCoins.coerceAtLeast(MIN_COINS)
        repo.addCoins(coins, "限时宝箱")
        repo.addRewardCost(CoinLinearEngine.costYuanForCoins(coins))
        repo.setPendingTimedChest(null)
        repo.setPendingChest(null)
        // The cooldown reads the penalty level live, so the bumped level applies to the cooldown
        // that starts here; going from level 1 to 2 turns 15 s into 30 s.
        repo.bumpTimedChestPenalty()
        repo.markTimedChestOpened()
        repo.publish()
    }

    /** 领取全额/弹窗消失：重置惩罚等级并开始冷却。 */
    fun onInflateSettled(repo: UserRepository = UserRepository.get()) {
        // Unlike claimBaseOnly, this pays nothing, leaves the pending chest set and does not
        // publish.
        repo.setPendingTimedChest(null)
        repo.resetTimedChestPenalty()
        repo.markTimedChestOpened()
    }

    private fun rollOffer(): TimedChestOffer {
        // The upper bound of nextInt is exclusive, so this draws 1 to 20 inclusive, and the base
        // and full amounts are always equal.
        val coins = Random.nextInt(MIN_COINS, MAX_COINS + 1)
        return TimedChestOffer(baseCoins = coins, inflateCoins = coins)
    }
}
