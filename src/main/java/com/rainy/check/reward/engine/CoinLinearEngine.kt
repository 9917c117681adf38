/*
 * Converts between ad eCPM, yuan and coins through RewardAccount, and derives grant caps and
 * display base coins from those conversions. Grant and base calculations substitute DEFAULT_ECPM
 * for a non-positive eCPM. coinsForWatchedAd instead returns 0 in that case, and previewBudget
 * passes 0 through.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.RewardAccount

/**
 * 线性金币引擎：金币、人民币与 eCPM 之间的换算（1000 金币 = 1 元，见 [RewardAccount]）。
 */
object CoinLinearEngine {

    const val COIN_PER_YUAN = 1000

    /** 广告 eCPM ≤ 0 时使用的默认 eCPM */
    const val DEFAULT_ECPM = 50

    /** 看完广告的金币：eCPM / 1000 元换算为金币，eCPM ≤ 0 时为 0 */
    fun coinsForWatchedAd(ecpm: Int): Int {
        if (ecpm <= 0) return 0
        // eCPM is the price per thousand views, so one view is worth ecpm / 1000 yuan, e.g. 50
        // gives 0.05 yuan.
        val yuan = ecpm / 1000.0
        return RewardAccount.coinsFromYuan(yuan)
    }

    // ─── eCPM → ¥ ─────────────────────────────────────────────

    /** 单次广告 eCPM 对应的成本（元） */
    fun costYuanForEcpm(ecpm: Int): Double = effectiveYuanFromEcpm(ecpm)

    /** 发放用 eCPM：≤ 0 时取 [DEFAULT_ECPM] */
    fun capEcpmForGrant(adEcpm: Int): Int = adEcpm.takeIf { it > 0 } ?: DEFAULT_ECPM

    /** 广告 eCPM → 有效收益（元） */
    fun effectiveYuanFromEcpm(ecpm: Int): Double = RewardAccount.yuanFromEcpm(ecpm)

    /** 广告 eCPM → LTV 增量（千分之一元） */
    fun ltvAddMilli(ecpm: Int): Long = (effectiveYuanFromEcpm(ecpm) * 1000).toLong()

    /** 广告 eCPM → 金币 */
    fun coinsForEcpm(ecpm: Int): Int = RewardAccount.coinsFromEcpm(ecpm)

    /** 有效净利（元）→ 金币 */
    fun coinsForEffectiveYuan(yuan: Double): Int = RewardAccount.coinsFromYuan(yuan)

    /** 平均 eCPM → 金币；≤ 0 时按默认 eCPM */
    fun coinsForAvgEcpm(avgEcpm: Double): Int {
        // Fractional averages truncate, e.g. 87.9 becomes 87.
        val ecpmInt = if (avgEcpm > 0) avgEcpm.toInt() else DEFAULT_ECPM
        return coinsForEcpm(ecpmInt)
    }

    /** 发放金币上限：不超过当前 eCPM 可换算的金币数。 */
    fun capGrantCoins(displayCoins: Int, ecpm: Int): Int {
        if (displayCoins <= 0) return 0
        // A non-positive ad eCPM caps against DEFAULT_ECPM rather than zero.
        return minOf(displayCoins, coinsForEcpm(capEcpmForGrant(ecpm)))
    }

    // ─── 填充 / 展示用 ────────────────────────────────

    /** 封顶金币按最大倍数均分得到的基础金币；≥ 10 时向下取整到 10 的倍数。 */
    fun safeBaseCoins(ecpm: Int, maxMul: Int): Int {
        val cap = coinsForEcpm(capEcpmForGrant(ecpm)).coerceAtLeast(1)
        // The cap and the base are both at least 1, so the result is never zero. For example, a
        // cap of 95 with maxMul 3 gives 31, which rounds down to 30.
        val base = (cap / maxMul.coerceAtLeast(1)).coerceAtLeast(1)
        return if (base >= 10) base / 10 * 10 else base
    }

    /** 预览用：最近一次广告 eCPM → 金币。 */
    fun previewBudget(lastAdEcpm: Int): Int = coinsForEcpm(lastAdEcpm.coerceAtLeast(0))
    fun previewSeedCoins(lastAdEcpm: Int): Int = previewBudget(lastAdEcpm)

    /**
     * Both factors are raised to at least 1, so a zero base still grants the multiplier.
     */
    fun multiplyGrant(baseCoins: Int, multiplier: Int): Int =
        baseCoins.coerceAtLeast(1) * multiplier.coerceAtLeast(1)

    fun multiplyGrantText(base: Int, mul: Int): String =
        "$base ×$mul = ${multiplyGrant(base, mul)} 金币"

    fun costYuanForCoins(coins: Int): Double = RewardAccount.yuanFromCoins(coins)
}
