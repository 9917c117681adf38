/*
 * Builds the VIP redemption catalogue from AppConfig.welfareRedeem.tiers afresh on every get()
 * call, and lets callers look up a tier or its label by its generated id.
 */
package com.rainy.check.reward.config

import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.WelfareRedeemTier

/** VIP 兑换档（金币 → VIP 天数），由 welfareRedeem.tiers 驱动 */
data class RewardConfig(
    val tiers: List<VipRedeemFixedTier>
) {
    /**
     * Returns null when no tier has that id.
     */
    fun byId(id: String): VipRedeemFixedTier? = tiers.firstOrNull { it.id == id }
    fun labelOf(id: String): String? = byId(id)?.label

    companion object {
        /**
         * 由 welfareRedeem.tiers（天数+金币）派生 VIP 兑换档：
         * 去重同天数档、/1000 得人民币、label 缺省为"N天会员"。
         */
        fun get(): RewardConfig {
            val src = AppConfig.welfareRedeem.tiers
                .filter { it.days > 0 && it.coins > 0 }
                .distinctBy { it.days }
            // Example: a tier of 30 days, 15000 coins and a blank label becomes id "days30", label
            // "30天会员", yuan 15.0.
            return RewardConfig(src.map { t ->
                VipRedeemFixedTier(
                    id = "days${t.days}",
                    days = t.days,
                    label = t.label.ifBlank { "${t.days}天会员" },
                    yuan = t.coins / 1000.0,
                    coins = t.coins,
                )
            })
        }
    }
}
