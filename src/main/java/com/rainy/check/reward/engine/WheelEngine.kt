/*
 * Holds the lucky-wheel numbers and draws. wheelTier turns recent avg eCPM into a prize cap and a
 * base ceiling. wheelCoinPrizes fills the six sectors from that ceiling. rollMultiplierWheel then
 * picks a multiplier whose product with the won base stays within the cap. cooldownRemainSec
 * stands apart and reads only the repository's last-spin time.
 */
package com.rainy.check.reward.engine

import com.rainy.check.reward.data.UserRepository
import kotlin.random.Random

/** 幸运转盘：档位上限与结算乘数档。 */
object WheelEngine {
    const val SECTOR_COUNT = 6
    /** 转盘乘数（6 扇区）。 */
    val MULTIPLIERS = listOf(2, 3, 5, 8, 2, 3)
    const val MIN_SECTOR_COIN = 10
    const val DISPLAY_MAX = 200
    const val COOLDOWN_SEC = 300
    private const val TIER_CAP_HIGH = 100
    private const val TIER_CAP_MID = 120
    private const val TIER_CAP_LOW = 160

    data class WheelTier(val tierCap: Int, val maxBase: Int, val multiplierOptions: List<Int>)

    /**
     * 根据近期 avg_ecpm 决定扇区档位：>=120 档上限 100，>=40 档上限 120，<40 档上限 160。
     * 乘数档取 [MULTIPLIERS]，底价上限为档位上限除以最大乘数（不低于 [MIN_SECTOR_COIN]）。
     */
    fun wheelTier(avgEcpm: Double = UserRepository.get().metrics().avgEcpm): WheelTier {
        val tierCap = when {
            avgEcpm >= 120.0 -> TIER_CAP_HIGH
            avgEcpm >= 40.0 -> TIER_CAP_MID
            else -> TIER_CAP_LOW
        }
        val multiplierOptions = MULTIPLIERS
        /**
         * MULTIPLIERS peaks at 8, so the base ceilings are 100/8=12, 120/8=15 and 160/8=20, all
         * above MIN_SECTOR_COIN; for example avgEcpm 50 gives tierCap 120 and maxBase 15.
         */
        val maxM = multiplierOptions.maxOrNull()?.coerceAtLeast(1) ?: 8
        val maxBase = (tierCap / maxM).coerceAtLeast(MIN_SECTOR_COIN)
        return WheelTier(tierCap, maxBase, multiplierOptions)
    }

    /** 每扇区金币面值：1 个取上限，其余在 [MIN_SECTOR_COIN]..上限 之间随机。 */
    fun wheelCoinPrizes(maxBase: Int): List<Int> {
        val cap = maxBase.coerceAtLeast(MIN_SECTOR_COIN)
        // A ceiling of exactly 10 leaves only one possible value, so every sector is 10 and no
        // random draw is made.
        if (cap <= MIN_SECTOR_COIN) return List(SECTOR_COUNT) { cap }
        // 6 扇区：1 个上限 + 5 个 10~cap 随机档（打乱后分散）
        val pool = (List(5) { Random.nextInt(MIN_SECTOR_COIN, cap + 1) } + cap)
        // Example: maxBase 15 gives five values drawn from 10..15 plus one 15, in random sector
        // order.
        return pool.shuffled(Random)
    }

    /** 返回 (乘档索引, 乘数, 底价×乘数)；乘积不超过档位上限。 */
    fun rollMultiplierWheel(baseCoins: Int, tier: WheelTier): Triple<Int, Int, Int> {
        // 按档位上限过滤可选乘档，无可选时退回 2 倍。
        val pool = tier.multiplierOptions.ifEmpty { listOf(2, 3, 5, 8) }
        val safeBase = baseCoins.coerceAtLeast(1)
        // Example: base 20 with cap 100 keeps 2, 3 and 5 (40, 60, 100) and drops 8 (160).
        val affordable = pool.filter { safeBase * it <= tier.tierCap }
        val options = affordable.ifEmpty { listOf(2) }
        val mult = options[Random.nextInt(options.size)]
        // indexOf returns the first match, so multiplier 2 always reports index 0 and 3 reports
        // index 1, never 4 or 5.
        val idx = pool.indexOf(mult).coerceAtLeast(0)
        return Triple(idx, mult, safeBase * mult)
    }

    /** 冷却剩余秒数（按 repo.wheelLastAt()）。 */
    fun cooldownRemainSec(repo: UserRepository = UserRepository.get()): Int {
        val last = repo.wheelLastAt()
        if (last <= 0L) return 0
        // If the clock reads earlier than the last spin, the difference is clamped to 0 and the
        // full 300 s remains; 120 s elapsed leaves 180.
        val elapsed = ((System.currentTimeMillis() - last) / 1000L).toInt().coerceAtLeast(0)
        return (COOLDOWN_SEC - elapsed).coerceAtLeast(0)
    }

}
