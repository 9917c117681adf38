/*
 * Lists and carries out membership redemption against the fixed tiers in RewardConfig. offers
 * calls prepareVipRedeem, then pairs each tier with whether the user can afford it, a block reason
 * and a saving relative to the shortest tier's daily coin rate. redeem is synchronized on the
 * object: it rechecks the same block rules, spends coins, records cost and redeemed amount,
 * extends the entitlement, may raise the stored tier id, queues a UI effect and refreshes. A tier
 * is blocked for permanent members, for users short of coins, and when unused task earnings are
 * below the tier's coin cost.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.config.RewardConfig
import com.rainy.check.reward.config.VipRedeemFixedTier
import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.UiEffect
import com.rainy.check.reward.data.model.VipTierId
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.log.KLog

/**
 * 会员：用金币兑换固定档位，同时需要足够的未使用任务收益。
 */
object VipRedeemEngine {

    /**
     * canAfford compares coins only, while enabled reflects every block rule, so an offer can be
     * affordable but still disabled.
     */
    data class Offer(
        val tier: VipRedeemFixedTier,
        val coinCost: Int,
        val canAfford: Boolean,
        val enabled: Boolean,
        val blockReason: String?,
        val savePercent: Int = 0,
    )

    private fun coinPerDay(tiers: List<VipRedeemFixedTier>): Int {
        /**
         * The shortest tier sets the base daily rate using integer division (7 days for 700 coins
         * gives 100 per day); an empty list or non-positive values give 0, which turns off
         * savings.
         */
        val basic = tiers.minByOrNull { it.days } ?: return 0
        return if (basic.days > 0 && basic.coins > 0) basic.coins / basic.days else 0
    }

    /** 相对「最短档日单价×天数」节省的百分比 */
    private fun savePercent(tier: VipRedeemFixedTier, coinPerDay: Int): Int {
        // Tiers of one day or less, and an unknown rate, show no saving.
        if (tier.days <= 1 || tier.coins <= 0 || coinPerDay <= 0) return 0
        val nominal = coinPerDay.toLong() * tier.days
        if (nominal <= tier.coins) return 0
        // With a rate of 100 and a 30-day tier costing 2400, nominal is 3000 and the saving is
        // 600*100/3000 = 20; the Long multiply keeps the product from overflowing Int.
        return ((nominal - tier.coins) * 100 / nominal).toInt()
    }

    fun offers(repo: UserRepository = UserRepository.get()): List<Offer> {
        repo.prepareVipRedeem()
        val coins = repo.coins()
        val tiers = RewardConfig.get().tiers
        val basePerDay = coinPerDay(tiers)
        return tiers.map { tier ->
            val block = blockReason(tier, repo)
            val canAfford = coins >= tier.coins.toLong()
            Offer(
                tier = tier,
                coinCost = tier.coins,
                canAfford = canAfford,
                enabled = block == null,
                blockReason = block,
                savePercent = savePercent(tier, basePerDay),
            )
        }
    }

    fun blockReason(tier: VipRedeemFixedTier, repo: UserRepository = UserRepository.get()): String? {
        if (VipGrowthEngine.isPermanent(repo)) return "已经是永久会员啦"
        if (repo.coins() < tier.coins) return "金币不足"
        // The tier's coin count is compared directly with unused earnings in milli units, and the
        // shortfall is shown in yuan; 5000 against 3200 leaves 1800 milli, shown as "1.80".
        if (repo.unusedLtvMilli() < tier.coins) {
            return "再做${yuanText(tier.coins - repo.unusedLtvMilli())}元任务就能兑换"
        }
        return null
    }

    /**
     * Because redeem is synchronized, two calls at the same time cannot both pass the checks
     * before either one spends coins.
     */
    @Synchronized
    fun redeem(tierId: String, repo: UserRepository = UserRepository.get()): String? {
        repo.prepareVipRedeem()
        val tier = RewardConfig.get().byId(tierId) ?: return "暂时无法兑换"
        val block = blockReason(tier, repo)
        if (block != null) {
            // Only a coin shortfall is tracked; the other block reasons return silently.
            if (block == "金币不足") {
                EventCreateUtil.event(TrackingEvent.WELFARE_REDEEM_COINS_SHORT)
            }
            return block
        }
        // Spending can still fail after the checks pass, and that case is reported the same way as
        // a coin shortfall.
        if (!repo.spendRedeemCoins(tier.coins)) {
            EventCreateUtil.event(TrackingEvent.WELFARE_REDEEM_COINS_SHORT)
            return "金币不足"
        }
        repo.addRewardCost(tier.yuan)
        repo.addRedeemedMilli(tier.coins)
        EventCreateUtil.event(TrackingEvent.WELFARE_REDEEM_SUCCESS)

        // The stored tier id changes only when the new tier is at least as long, so redeeming 7
        // days over a stored 30-day tier keeps the 30-day id but still adds 7 days.
        val beforeDays = storedDays(repo.vipTierId())
        if (tier.days >= beforeDays) {
            repo.setVipTierId(tier.id)
        }
        repo.applyVipEntitlement(tier.days, permanent = false)
        CommonUserVM.setAdVIp()

        // Remaining days are read after the extension, so the title shows the new total.
        val remain = repo.vipRemainDays()
        repo.enqueueEffects(
            listOf(
                UiEffect.VipUpgraded(
                    label = "会员剩余${remain}天",
                    subtitle = "已加上 ${tier.days} 天",
                ),
            ),
        )
        repo.refresh()
        KLog.i(
            "VIP兑换 ${tier.label} costCoins=${tier.coins} redeemable=${repo.redeemableCoins()} " +
                "ltv=${repo.ltvYuan()}",
        )
        return null
    }

    /**
     * Ids such as "days15" parse directly; other ids map through VipTierId, where permanent counts
     * as 36500 days, so no shorter tier ever replaces it.
     */
    private fun storedDays(id: String): Int =
        id.removePrefix("days").toIntOrNull()
            ?: when (VipTierId.fromId(id)) {
                VipTierId.DAY1 -> 1
                VipTierId.DAY3 -> 3
                VipTierId.DAY6 -> 6
                VipTierId.DAY7 -> 7
                VipTierId.DAY15 -> 15
                VipTierId.DAY30 -> 30
                VipTierId.DAY90 -> 90
                VipTierId.PERMANENT -> 36500
                VipTierId.NONE -> 0
            }

    private fun yuanText(milli: Long): String {
        if (milli <= 0) return "0"
        // Milli values are rounded up to whole cents: 1801 gives 181 cents, shown as "1.81"; 2000
        // gives "2"; and 1050 gives "1.05" thanks to the zero padding.
        val cents = (milli + 9) / 10
        val yuan = cents / 100
        val rest = cents % 100
        return if (rest == 0L) "$yuan" else "$yuan.${rest.toString().padStart(2, '0')}"
    }
}
