/*
 * Reads, stores and settles the pending progress chest offer in UserRepository. persistOffer
 * writes the offer together with a matching coins PendingChest. claimBaseOnly later grants the
 * base coins, books their yuan cost, clears both records and then publishes, so the two records
 * are set and cleared as a pair.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.PendingChest
import com.rainy.check.reward.data.model.ProgressChestOffer

/**
 * 宝箱策略引擎：进度宝箱的报价与领取。
 */
object ChestEngine {

    /**
     * 广告看完后给出进度宝箱报价（基础金币为 0）。
     */
    fun onAd(input: StrategyInput): List<StrategyAction> =
        listOf(StrategyAction.OfferProgressChest(ProgressChestOffer(0, 0)))

    /**
     * 返回当前待领取的进度宝箱报价。
     */
    fun ensureOffer(repo: UserRepository = UserRepository.get()): ProgressChestOffer? {
        return repo.pendingProgressChestOffer()
    }

    /**
     * 仅发放基础金币，记入奖励成本，并清除待领取的宝箱。
     */
    fun claimBaseOnly(repo: UserRepository = UserRepository.get()) {
        // With no pending offer nothing is granted, so a repeated claim does nothing.
        val offer = repo.pendingProgressChestOffer() ?: return
        val source = "做任务赚金币"
        repo.addCoins(offer.baseCoins, source)
        repo.addRewardCost(CoinLinearEngine.costYuanForCoins(offer.baseCoins))
        repo.setPendingProgressChestOffer(null)
        repo.setPendingChest(null)
        repo.publish()
    }

    /**
     * 保存报价，并记录对应的待领取金币宝箱。
     */
    fun persistOffer(repo: UserRepository, offer: ProgressChestOffer) {
        repo.setPendingProgressChestOffer(offer)
        // raiseYuan uses the same coin-to-yuan conversion as the cost booked when the offer is
        // claimed.
        repo.setPendingChest(
            PendingChest(
                type = "coins",
                value = offer.baseCoins,
                cost = CoinLinearEngine.costYuanForCoins(offer.baseCoins),
                detail = "金币 +${offer.baseCoins}",
                kind = "progress"
            )
        )
    }
}
