/*
 * Keeps the local coin balance, a capped coin ledger and ad counters in key-value storage, and
 * converts between eCPM, yuan and coins. All access goes through the replaceable store and clock.
 * recordAd, addCoins and spendCoins are synchronized and also mirror values into shared
 * com.tordatix.common keys, which syncLegacy reads back to raise the local totals when those keys are
 * larger.
 */
package com.rainy.check.reward.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.rainy.check.reward.data.model.CoinLedgerEntry
import com.rainy.check.reward.data.model.RewardMetrics
import com.tordatix.utils.sp.spGetFloat
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutFloat
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutLong
import com.tordatix.utils.sp.spPutString

/** 本地金币与广告估值口径。 */
object RewardAccount {
    /**
     * Prefix for the private keys; the shared keys are written out in full.
     */
    private const val P = "com.rainy.check.reward."

    private const val KEY_TODAY_ADS = P + "todayAds"
    private const val KEY_TOTAL_ADS = P + "totalAds"
    private const val KEY_TODAY_REVENUE = P + "todayRevenue"
    private const val KEY_TOTAL_REVENUE = P + "totalRevenue"
    private const val KEY_LAST_AD_ECPM = P + "lastAdEcpm"
    private const val KEY_REWARD_COST = P + "rewardCost"
    private const val KEY_COINS = P + "coins"
    private const val KEY_COIN_LEDGER = P + "coinLedger"

    /**
     * appendLedger keeps the new entry plus at most 199 older ones.
     */
    private const val LEDGER_MAX = 200

    /** 回落档：eCPM 无效（≤0）时按此估算。 */
    const val DEFAULT_ECPM = 50

    /** 1 元 = 1000 金币。 */
    const val COIN_PER_YUAN = 1000

    /**
     * Rewrites the whole ledger JSON on every call; a stored value that fails to parse as an array
     * counts as empty, and non-object items are dropped while copying.
     */
    private fun appendLedger(amount: Int, source: String) {
        val old = runCatching { JsonParser.parseString(store.getString(KEY_COIN_LEDGER, "[]")).asJsonArray }
            .getOrElse { JsonArray() }
        val next = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("s", source.ifBlank { "金币奖励" })
                addProperty("a", amount)
                addProperty("t", clock())
            })
        }
        // 新条目在前，旧记录最多保留 LEDGER_MAX - 1 条
        for (i in 0 until minOf(old.size(), (LEDGER_MAX - 1).coerceAtLeast(0))) {
            val item = old[i]
            if (item.isJsonObject) next.add(item)
        }
        store.putString(KEY_COIN_LEDGER, next.toString())
    }

    /**
     * Reads the ledger newest first; absent fields default to "金币奖励", 0 and 0, and any parse
     * failure yields an empty list.
     */
    fun coinLedger(): List<CoinLedgerEntry> {
        val raw = store.getString(KEY_COIN_LEDGER, "[]")
        return runCatching {
            val arr = JsonParser.parseString(raw).asJsonArray
            buildList {
                arr.forEach { el ->
                    if (!el.isJsonObject) return@forEach
                    val o = el.asJsonObject
                    val s = o.get("s")?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() } ?: "金币奖励"
                    val a = o.get("a")?.takeIf { it.isJsonPrimitive }?.asInt ?: 0
                    val t = o.get("t")?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L
                    add(CoinLedgerEntry(source = s, amount = a, timeMs = t))
                }
            }
        }.getOrElse { emptyList() }
    }

    /**
     * Every method reads these on each call, so replacing them affects all later reads and writes.
     */
    internal var store: Store = SpStore
    internal var clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Falls back to DEFAULT_ECPM when eCPM is zero or negative, so eCPM 0 gives 50 / 1000 = 0.05
     * yuan.
     */
    fun yuanFromEcpm(ecpm: Int): Double {
        val milli = if (ecpm > 0) ecpm else DEFAULT_ECPM
        return milli / 1000.0
    }

    fun coinsFromYuan(yuan: Double): Int {
        if (yuan <= 0) return 0
        // Truncates toward zero: 0.1234 yuan × 1000 = 123.4, which gives 123 coins.
        return (yuan * COIN_PER_YUAN).toInt().coerceAtLeast(0)
    }

    /**
     * Example: eCPM 500 gives 0.5 yuan and 500 coins; eCPM 0 gives 50 coins through the fallback.
     */
    fun coinsFromEcpm(ecpm: Int): Int = coinsFromYuan(yuanFromEcpm(ecpm))

    fun yuanFromCoins(coins: Int): Double {
        if (coins <= 0) return 0.0
        return coins / COIN_PER_YUAN.toDouble()
    }

    /**
     * Counts one ad and adds eCPM / 1000 yuan to both revenue totals, with no DEFAULT_ECPM
     * fallback, so eCPM 0 only raises the counts. syncLegacy runs first, so the increments start
     * from the larger of the local and shared totals.
     */
    @Synchronized
    fun recordAd(ecpm: Int) {
        syncLegacy()
        val ecpmValue = ecpm.coerceAtLeast(0)
        val yuan = ecpmValue / 1000.0
        val total = totalAds() + 1
        store.putInt(KEY_TOTAL_ADS, total)
        store.putInt(KEY_TODAY_ADS, todayAds() + 1)
        store.putFloat(KEY_TOTAL_REVENUE, (store.getFloat(KEY_TOTAL_REVENUE, 0f) + yuan).toFloat())
        store.putFloat(KEY_TODAY_REVENUE, (store.getFloat(KEY_TODAY_REVENUE, 0f) + yuan).toFloat())
        // Mirrors the new ad count and the summed eCPM into the shared keys that syncLegacy and
        // ltvMilli read.
        store.putLong("com.tordatix.common.starKEY_AD_SIZE", total.toLong())
        store.putLong("com.tordatix.common.starKEY_SIGN_ECPM_STAR", ltvMilli() + ecpmValue.toLong())
    }

    /**
     * A zero amount is ignored; a negative one cannot push the balance below zero, but the ledger
     * still records the full amount.
     */
    @Synchronized
    fun addCoins(amount: Int, source: String = "金币奖励") {
        if (amount == 0) return
        writeCoins((coins() + amount).coerceAtLeast(0L))
        appendLedger(amount, source)
    }

    /**
     * Non-positive amounts return true and a short balance returns false, neither changing
     * anything; otherwise it deducts the amount and logs it as negative.
     */
    @Synchronized
    fun spendCoins(amount: Int, source: String = "VIP兑换"): Boolean {
        if (amount <= 0) return true
        val cur = coins()
        if (cur < amount) return false
        writeCoins(cur - amount)
        appendLedger(-amount, source)
        return true
    }

    /**
     * Writes both keys; coins() reads only the private one.
     */
    private fun writeCoins(value: Long) {
        store.putLong(KEY_COINS, value)
        store.putLong("com.tordatix.common.starKEY_SIGN_STAR", value)
    }

    fun coins(): Long = store.getLong(KEY_COINS, 0L).coerceAtLeast(0L)

    /**
     * Resets only today's counters; totals, cost and coins are kept.
     */
    fun clearToday() {
        store.putInt(KEY_TODAY_ADS, 0)
        store.putFloat(KEY_TODAY_REVENUE, 0f)
    }

    fun addCost(yuan: Double) {
        if (yuan <= 0) return
        val cur = store.getFloat(KEY_REWARD_COST, 0f)
        store.putFloat(KEY_REWARD_COST, (cur + yuan).toFloat())
    }

    fun setLastAdEcpm(ecpm: Int) {
        store.putInt(KEY_LAST_AD_ECPM, ecpm.coerceAtLeast(0))
    }

    fun lastAdEcpm(): Int = store.getInt(KEY_LAST_AD_ECPM, 0)

    /**
     * Sum of the eCPM values added by recordAd, so ltvYuan divides it by 1000 to get yuan.
     */
    fun ltvMilli(): Long = store.getLong("com.tordatix.common.starKEY_SIGN_ECPM_STAR", 0L).coerceAtLeast(0L)
    fun ltvYuan(): Double = ltvMilli() / 1000.0

    fun totalAds(): Int = store.getInt(KEY_TOTAL_ADS, 0)
    fun todayAds(): Int = store.getInt(KEY_TODAY_ADS, 0)

    /**
     * Average eCPM is revenue × 1000 per ad: 3 ads with 0.6 yuan give 200.0, and 0 ads give 0.0.
     */
    fun metrics(): RewardMetrics {
        syncLegacy()
        val totalAds = totalAds()
        val totalRevenue = store.getFloat(KEY_TOTAL_REVENUE, 0f).toDouble()
        val avgEcpm = if (totalAds > 0) totalRevenue * 1000 / totalAds else 0.0
        return RewardMetrics(
            totalRevenue = totalRevenue,
            todayRevenue = store.getFloat(KEY_TODAY_REVENUE, 0f).toDouble(),
            todayAds = todayAds(),
            totalAds = totalAds,
            avgEcpm = avgEcpm,
            rewardCost = store.getFloat(KEY_REWARD_COST, 0f).toDouble()
        )
    }

    /**
     * Raises the local ad and revenue totals to the shared values when those are larger, and never
     * lowers them.
     */
    fun syncLegacy() {
        val legacyAds = store.getLong("com.tordatix.common.starKEY_AD_SIZE", 0L).toInt()
        if (legacyAds > totalAds()) {
            store.putInt(KEY_TOTAL_ADS, legacyAds)
        }
        val legacyYuan = ltvYuan()
        if (legacyYuan > store.getFloat(KEY_TOTAL_REVENUE, 0f).toDouble()) {
            store.putFloat(KEY_TOTAL_REVENUE, legacyYuan.toFloat())
        }
    }

    /**
     * Typed key-value contract behind all persistence, with a default value passed to each getter.
     */
    interface Store {
        fun getInt(key: String, default: Int): Int
        fun getLong(key: String, default: Long): Long
        fun getFloat(key: String, default: Float): Float
        fun getString(key: String, default: String): String
        fun putInt(key: String, value: Int)
        fun putLong(key: String, value: Long)
        fun putFloat(key: String, value: Float)
        fun putString(key: String, value: String)
    }

    object SpStore : Store {
        override fun getInt(key: String, default: Int) = spGetInt(key, default)
        override fun getLong(key: String, default: Long) = spGetLong(key, default)
        override fun getFloat(key: String, default: Float) = spGetFloat(key, default)
        override fun getString(key: String, default: String) = spGetString(key, default)
        override fun putInt(key: String, value: Int) = spPutInt(key, value)
        override fun putLong(key: String, value: Long) = spPutLong(key, value)
        override fun putFloat(key: String, value: Float) = spPutFloat(key, value)
        override fun putString(key: String, value: String) = spPutString(key, value)
    }
}
