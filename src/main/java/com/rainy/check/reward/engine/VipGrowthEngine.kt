/*
 * Answers membership questions: whether the user is a permanent member, and how close their
 * redeemable coins are to the cheapest tier. The user counts as permanent if the stored tier id is
 * the literal "permanent", if it parses to VipTierId.PERMANENT, or if a stored boolean preference
 * is true. Some entry points return fixed values: claiming permanent membership is always refused
 * with a message pointing to coin redemption, and the cooldown is always zero.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.config.RewardConfig
import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.VipTierId
import com.tordatix.utils.sp.spGetBoolean

/**
 * 会员成长：永久会员判断与兑换进度。
 */
object VipGrowthEngine {

    /** 旧口径 LTV 进度 */
    @Deprecated("会员只走金币兑换，请用 redeemProgressPercent", ReplaceWith("redeemProgressPercent(repo, config)"))
    fun ltvProgressPercent(ltvYuan: Double, config: RewardConfig = RewardConfig.get()): Int {
        // The first tier's yuan is floored at 1.0, so the division never uses zero; with ltv 50
        // and tip 10 the result is 500, capped at 100.
        val tip = config.tiers.firstOrNull()?.yuan?.coerceAtLeast(1.0) ?: 1.0
        if (ltvYuan <= 0.0) return 0
        return minOf(100, (ltvYuan / tip * 100).toInt())
    }

    /** 用最低档金币估算兑换进度 */
    fun redeemProgressPercent(
        repo: UserRepository = UserRepository.get(),
        config: RewardConfig = RewardConfig.get(),
    ): Int {
        // Permanent members always get a full bar, whatever their coin balance.
        if (isPermanent(repo)) return 100
        // This uses the cheapest tier by coins, and an empty tier list falls through to 0 percent.
        val tip = config.tiers.minOfOrNull { it.coins } ?: 0
        if (tip <= 0) return 0
        // The integer division truncates; 150 redeemable coins against a 600-coin tier gives 25.
        return minOf(100, (repo.redeemableCoins() * 100 / tip).toInt())
    }

    fun canClaimPermanent(
        @Suppress("UNUSED_PARAMETER") repo: UserRepository = UserRepository.get(),
        @Suppress("UNUSED_PARAMETER") config: RewardConfig = RewardConfig.get(),
    ): Boolean = false

    fun claimPermanent(
        @Suppress("UNUSED_PARAMETER") repo: UserRepository = UserRepository.get(),
        @Suppress("UNUSED_PARAMETER") config: RewardConfig = RewardConfig.get(),
    ): String = "请用金币兑换会员"

    fun cooldownRemainSec(@Suppress("UNUSED_PARAMETER") repo: UserRepository = UserRepository.get()): Int = 0

    /** 永久会员隐藏福利中心。 */
    fun hidesWelfareCenter(repo: UserRepository = UserRepository.get()): Boolean = isPermanent(repo)

    fun isPermanent(repo: UserRepository = UserRepository.get()): Boolean =
        repo.vipTierId() == "permanent" ||
            VipTierId.fromId(repo.vipTierId()) == VipTierId.PERMANENT ||
            spGetBoolean("com.tordatix.common.starKEY_VIP_LONG", false)

    /**
     * 75 seconds gives "1分15秒", and 45 seconds gives just "45秒".
     */
    fun formatCooldown(remainSec: Int): String {
        val m = remainSec / 60
        val s = remainSec % 60
        return if (m > 0) "${m}分${s}秒" else "${s}秒"
    }
}
