/*
 * Keeps the user's reward account in one process-wide object. Coin totals, ad counts and cost are
 * handed to RewardAccount, while chest, growth, luck, cooldown, VIP and pending-offer values are
 * stored in preference keys under one prefix. buildUiState first rolls the day over, then gathers
 * every value into a RewardUiState, and publish pushes it into a StateFlow that the UI collects.
 * Most setters only write storage, so callers must call publish or refresh for the UI to see a
 * change; recordAdRevenue and the effect-queue methods publish on their own. Pending offers are
 * stored as strings through readJson and writeJson, and an empty string means none.
 */
package com.rainy.check.reward.data

import com.rainy.check.reward.config.RewardConfig
import com.rainy.check.reward.data.model.ChestState
import com.rainy.check.reward.data.model.CoinLedgerEntry
import com.rainy.check.reward.data.model.DigitFlipState
import com.rainy.check.reward.data.model.PendingChest
import com.rainy.check.reward.data.model.PendingMultiply
import com.rainy.check.reward.data.model.PendingWheel
import com.rainy.check.reward.data.model.ProgressChestOffer
import com.rainy.check.reward.data.model.RedPacketResult
import com.rainy.check.reward.data.model.RewardMetrics
import com.rainy.check.reward.data.model.RewardUiState
import com.rainy.check.reward.data.model.TimedChestOffer
import com.rainy.check.reward.data.model.UiEffect
import com.rainy.check.reward.data.model.VipGoalUi
import com.rainy.check.reward.data.model.VipTierId
import com.rainy.check.reward.engine.CoinLinearEngine
import com.rainy.check.reward.engine.PlayGamesEngine
import com.rainy.check.reward.engine.TimedChestEngine
import com.rainy.check.reward.engine.VipGrowthEngine
import com.rainy.check.reward.engine.WheelEngine
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutLong
import com.tordatix.utils.sp.spPutString
import com.tordatix.utils.time.time2Current
import com.tordatix.utils.toast
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.blankj.utilcode.util.GsonUtils

/**
 * 用户仓库：金币、宝箱进度、VIP 成长值。
 *
 * `_uiState` 导出为 StateFlow，UI 直接 collect。
 */
class UserRepository private constructor() {

    // 待 UI 消费的效果队列
    private val effectQueue = ArrayDeque<UiEffect>()

    /**
     * Replaced by a whole new snapshot on every publish, so the UI only sees a change after
     * publish runs.
     */
    private val _uiState = MutableStateFlow(RewardUiState())
    val uiState: StateFlow<RewardUiState> = _uiState.asStateFlow()

    /**
     * Publishes once at construction so uiState already holds stored values before get() runs
     * refresh, which adds the legacy sync.
     */
    init {
        publish()
    }

    companion object {
        /**
         * Every storage key below starts with this prefix, so all of them share one namespace.
         */
        private const val P = "com.rainy.check.reward."
        /**
         * Lifetime cap on all coins granted through grantFreeCoins.
         */
        const val FREE_COIN_CAP = 200
        /**
         * WELFARE_SIGN_DAYS times WELFARE_SIGN_COINS (10 × 10 = 100) is the sign-in allowance
         * inside grantFreeCoins.
         */
        const val WELFARE_SIGN_DAYS = 10
        const val WELFARE_SIGN_COINS = 10

        private const val KEY_DAY = P + "day"
        private const val KEY_FREE_COINS = P + "freeCoins"
        private const val KEY_WELFARE_SIGN_COUNT = P + "welfareSignCount"
        private const val KEY_REDEEMED_MILLI = P + "redeemedMilli"
        private const val KEY_GROWTH = P + "growth"
        private const val KEY_LUCK = P + "luck"
        private const val KEY_CHEST_LEVEL = P + "chestLevel"
        private const val KEY_CHEST_PROGRESS = P + "chestProgress"
        private const val KEY_TIMED_PENALTY = P + "timedChestPenalty"
        private const val KEY_TIMED_CHEST_AT = P + "timedChestAt"
        private const val KEY_MULTIPLY_CARD = P + "multiplyCard"
        private const val KEY_VIP_TIER = P + "vipTier"
        private const val KEY_VIP_GROWTH_ADS = P + "vipGrowthAds"
        private const val KEY_VIP_GROWTH_AT = P + "vipGrowthAt"
        private const val KEY_PENDING_MUL_JSON = P + "pendingMulJson"
        private const val KEY_PENDING_CHEST_JSON = P + "pendingChestJson"
        private const val KEY_PENDING_WHEEL_JSON = P + "pendingWheelJson"
        private const val KEY_PENDING_TIMED_JSON = P + "pendingTimedJson"
        private const val KEY_PENDING_RED_JSON = P + "pendingRedJson"
        private const val KEY_PENDING_DIGIT_JSON = P + "pendingDigitJson"
        private const val KEY_DIGIT_FLIP_ROUNDS = P + "digitFlipRounds"
        private const val KEY_PENDING_PROGRESS_JSON = P + "pendingProgressJson"
        private const val KEY_WHEEL_OFFER_BASE = P + "wheelOfferBase"
        private const val KEY_WHEEL_TIER_CAP = P + "wheelTierCap"
        private const val KEY_WHEEL_AT = P + "wheelAt"
        private const val KEY_RED_PACKET_AT = P + "redPacketAt"

        @Volatile
        private var instance: UserRepository? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from building two repositories.
         * refresh runs only in the call that creates the instance.
         */
        fun get(): UserRepository {
            return instance ?: synchronized(this) {
                instance ?: UserRepository().also {
                    instance = it
                    it.refresh()
                }
            }
        }
    }

    /**
     * Compares the stored yyyy-MM-dd date with today. On the first call of a new day, and on first
     * run when the stored value is empty, it saves the date, clears RewardAccount's daily
     * counters, and drops the digit-flip state and round count. The date is saved first, so later
     * calls on the same day return at once.
     */
    private fun ensureDayRollover() {
        val today = time2Current("yyyy-MM-dd")
        if (spGetString(KEY_DAY, "") == today) return
        spPutString(KEY_DAY, today)
        RewardAccount.clearToday()
        writeJson(KEY_PENDING_DIGIT_JSON, null)
        spPutInt(KEY_DIGIT_FLIP_ROUNDS, 0)
    }

    private fun ensureLegacyMetrics() {
        RewardAccount.syncLegacy()
    }

    /**
     * The day is rolled over before anything is read, so every daily value in the snapshot belongs
     * to today.
     */
    private fun buildUiState(): RewardUiState {
        ensureDayRollover()
        val config = RewardConfig.get()
        // The stored sentinel "none" is turned into null before it reaches fromId.
        val tierId = VipTierId.fromId(vipTierId().takeIf { it != "none" })
        val vipRemain = vipRemainDays()
        return RewardUiState(
            coins = coins(),
            growth = growth(),
            luck = luck(),
            vipTier = tierId,
            vipLabel = when {
                // Permanent status is checked before remaining days, because vipRemainDays returns
                // Int.MAX_VALUE for permanent members and would otherwise show a huge day count.
                VipGrowthEngine.isPermanent(this) -> "永久会员"
                vipRemain > 0 -> "会员剩余${vipRemain}天"
                else -> "成长中"
            },
            permanentProgress = if (tierId == VipTierId.PERMANENT) 100
            else VipGrowthEngine.redeemProgressPercent(this, config),
            linearCoinBase = CoinLinearEngine.previewSeedCoins(lastAdEcpm()),
            chest = ChestState(
                progress = chestProgress(),
                level = chestLevel(),
            ),
            todayAds = RewardAccount.todayAds(),
            totalAds = RewardAccount.totalAds(),
            multiplyCard = multiplyCard(),
            pendingEffects = effectQueue.toList(),
            pendingMultiply = pendingMultiply(),
            vipGoal = buildVipGoalUi(),
            chestCooldownSec = TimedChestEngine.cooldownRemainSec(this),
            redPacketCooldownSec = PlayGamesEngine.redPacketCooldownRemainSec(this),
            wheelCooldownSec = WheelEngine.cooldownRemainSec(this),
            vipGrowthCooldownSec = VipGrowthEngine.cooldownRemainSec(this),
            pendingRedPacket = pendingRedPacket(),
            pendingDigitFlip = pendingDigitFlip(),
            digitFlipRoundsToday = digitFlipRoundsToday(),
            pendingProgressChest = pendingProgressChestOffer()?.let { offer ->
                PendingChest(
                    "coins",
                    offer.baseCoins,
                    CoinLinearEngine.costYuanForCoins(offer.baseCoins),
                    "金币 +${offer.baseCoins}",
                    "progress",
                )
            },
            pendingProgressChestOffer = pendingProgressChestOffer(),
            pendingWheel = pendingWheel(),
            pendingTimedChest = pendingTimedChest(),
        )
    }

    /**
     * Picks the cheapest tier that still costs more than the balance. Example: with tiers at 500
     * and 1000 coins and 700 coins held, the next tier is 1000 and 300 coins are missing. With
     * 1200 coins every tier is affordable, so it falls back to the 500 tier, coinsToUnlock clamps
     * to 0 and the "can redeem" labels are shown.
     */
    private fun buildVipGoalUi(): VipGoalUi {
        if (VipGrowthEngine.isPermanent(this)) {
            return VipGoalUi(
                currentTierName = "永久会员",
                nextTierName = "已生效",
                progressLabel = "永久会员已生效",
                coinsToUnlock = "永久会员已生效",
            )
        }
        val tiers = RewardConfig.get().tiers
        // Returns early because minBy would throw on an empty list.
        if (tiers.isEmpty()) return VipGoalUi()
        val costCoins = coins()
        // 取最低的尚未达到的档位；全部可兑时退回最低档
        val next = tiers
            .filter { it.coins > costCoins }
            .minByOrNull { it.coins }
            ?: tiers.minBy { it.coins }
        val coinsToUnlock = (next.coins - costCoins).coerceAtLeast(0L)
        // The day count is shown as at least 1, even when a tier's days are 0 or negative.
        val need = next.days.coerceAtLeast(1)
        return VipGoalUi(
            currentTierName = "兑换会员",
            nextTierName = "VIP兑换",
            progressLabel = if (coinsToUnlock <= 0) "可兑换${next.label}" else "还差 $coinsToUnlock 金币",
            coinsToUnlock = if (coinsToUnlock <= 0) "可换${need}天" else "${next.coins}金币换${need}天",
        )
    }

    /**
     * Rebuilds the whole snapshot from storage each time, so a write shows up in the UI only when
     * this runs.
     */
    fun publish() { _uiState.value = buildUiState() }

    // ---------- 金币 ----------

    fun coins(): Long = RewardAccount.coins()

    /**
     * Only writes through RewardAccount and does not publish.
     */
    fun addCoins(amount: Int, source: String = "金币奖励") {
        RewardAccount.addCoins(amount, source)
    }

    fun spendCoins(amount: Int, source: String = "VIP兑换"): Boolean {
        return RewardAccount.spendCoins(amount, source)
    }

    fun coinLedger(): List<CoinLedgerEntry> = RewardAccount.coinLedger()

    /**
     * A negative stored value reads as 0.
     */
    fun freeCoinsGranted(): Int = spGetInt(KEY_FREE_COINS, 0).coerceAtLeast(0)

    /**
     * Grants the smallest of three amounts: the request, what is left of the 200 lifetime cap, and
     * a sign-in allowance. The allowance counts signDays × 10 coins of past grants as earned by
     * signing in, and takes only the rest off the 100 cap. Example: granted 150 and signDays 5
     * give capLeft 50, signedGranted 100 and signLeft 0, so a request of 20 gets 0 and a toast.
     * With signDays 10, signedGranted is 50, signLeft is 50, and all 20 are granted.
     */
    @Synchronized
    fun grantFreeCoins(amount: Int, source: String): Int {
        if (amount <= 0) return 0
        val granted = freeCoinsGranted()
        val capLeft = FREE_COIN_CAP - granted
        // Clamped to 0..10, so a stored count outside that range cannot push the allowance past
        // its bounds.
        val signDays = spGetInt(KEY_WELFARE_SIGN_COUNT, 0).coerceIn(0, WELFARE_SIGN_DAYS)
        val signCap = WELFARE_SIGN_DAYS * WELFARE_SIGN_COINS
        val signedGranted = (granted - signDays * WELFARE_SIGN_COINS).coerceAtLeast(0)
        val signLeft = signCap - signedGranted
        val toAdd = minOf(amount, capLeft, signLeft)
        if (toAdd <= 0) {
            toast("免费金币已领完，做任务可以继续赚")
            return 0
        }
        // Coins are added before the counter is saved, and the counter grows by toAdd, not by the
        // requested amount.
        addCoins(toAdd, source)
        spPutInt(KEY_FREE_COINS, granted + toAdd)
        return toAdd
    }

    // ---------- 福利：金币兑换记录 ----------

    /** 可兑 VIP 的金币 = 当前累计金币 */
    fun redeemableCoins(): Long = coins()

    /**
     * Adds to the running total that unusedLtvMilli subtracts from RewardAccount.ltvMilli. Zero
     * and negative amounts are ignored.
     */
    fun addRedeemedMilli(coins: Int) {
        if (coins <= 0) return
        spPutLong(KEY_REDEEMED_MILLI, spGetLong(KEY_REDEEMED_MILLI, 0L).coerceAtLeast(0L) + coins)
    }

    fun spendRedeemCoins(amount: Int): Boolean = spendCoins(amount, "VIP兑换")

    fun addRewardCost(cost: Double) {
        RewardAccount.addCost(cost)
    }

    fun ltvYuan(): Double = RewardAccount.ltvYuan()

    // ---------- 金币引擎 ----------

    fun lastAdEcpm(): Int = RewardAccount.lastAdEcpm()

    fun setLastAdEcpm(ecpm: Int) { RewardAccount.setLastAdEcpm(ecpm) }

    /**
     * Rolls the day over first so the ad counts toward today's totals, then publishes.
     */
    fun recordAdRevenue(ecpm: Int) {
        ensureDayRollover()
        RewardAccount.recordAd(ecpm)
        publish()
    }

    fun multiplyCard(): Int = spGetInt(KEY_MULTIPLY_CARD, 0)

    fun addMultiplyCard(n: Int = 1) {
        spPutInt(KEY_MULTIPLY_CARD, multiplyCard() + n)
    }

    /**
     * Returns false without writing when no card is left, so this method never takes the count
     * below 0.
     */
    fun consumeMultiplyCard(): Boolean {
        val n = multiplyCard()
        if (n <= 0) return false
        spPutInt(KEY_MULTIPLY_CARD, n - 1)
        return true
    }

    fun chestLevel(): Int = spGetInt(KEY_CHEST_LEVEL, 1)

    /**
     * Moving up a level always restarts chest progress at 0.
     */
    fun bumpChestLevel() {
        spPutInt(KEY_CHEST_LEVEL, chestLevel() + 1)
        setChestProgress(0)
    }

    fun chestProgress(): Int = spGetInt(KEY_CHEST_PROGRESS, 0)

    /**
     * Progress is a percentage kept in 0..100, and values outside are clamped; for example, 130 is
     * stored as 100.
     */
    fun setChestProgress(value: Int) {
        spPutInt(KEY_CHEST_PROGRESS, value.coerceIn(0, 100))
    }

    fun growth(): Int = spGetInt(KEY_GROWTH, 0)

    /**
     * Growth never drops below 0: with growth 5, addGrowth(-8) stores 0.
     */
    fun addGrowth(amount: Int) {
        if (amount == 0) return
        spPutInt(KEY_GROWTH, (growth() + amount).coerceAtLeast(0))
    }

    fun luck(): Int = spGetInt(KEY_LUCK, 0)

    fun setLuck(value: Int) {
        spPutInt(KEY_LUCK, value.coerceIn(0, 100))
    }

    /**
     * Goes through setLuck so the 0..100 clamp applies; luck 95 plus 10 is stored as 100.
     */
    fun addLuck(amount: Int) {
        setLuck(luck() + amount)
    }

    fun timedChestPenaltyLevel(): Int = spGetInt(KEY_TIMED_PENALTY, 0).coerceAtLeast(0)

    /**
     * Each call raises the penalty level by one; resetTimedChestPenalty sets it back to 0.
     */
    fun bumpTimedChestPenalty() {
        spPutInt(KEY_TIMED_PENALTY, timedChestPenaltyLevel() + 1)
    }

    fun resetTimedChestPenalty() {
        spPutInt(KEY_TIMED_PENALTY, 0)
    }

    fun timedChestLastOpenAt(): Long = spGetLong(KEY_TIMED_CHEST_AT, 0L).coerceAtLeast(0L)

    /**
     * Stores wall-clock milliseconds, which timedChestLastOpenAt reads back with a floor of 0.
     */
    fun markTimedChestOpened() {
        spPutLong(KEY_TIMED_CHEST_AT, System.currentTimeMillis())
    }

    fun redPacketLastOpenAt(): Long = spGetLong(KEY_RED_PACKET_AT, 0L).coerceAtLeast(0L)

    fun markRedPacketOpened() {
        spPutLong(KEY_RED_PACKET_AT, System.currentTimeMillis())
    }

    fun wheelLastAt(): Long = spGetLong(KEY_WHEEL_AT, 0L).coerceAtLeast(0L)

    fun markWheelPlayed() {
        spPutLong(KEY_WHEEL_AT, System.currentTimeMillis())
    }

    fun vipGrowthAds(): Int = spGetInt(KEY_VIP_GROWTH_ADS, 0).coerceAtLeast(0)

    fun vipGrowthLastAt(): Long = spGetLong(KEY_VIP_GROWTH_AT, 0L).coerceAtLeast(0L)

    /**
     * Counts one more VIP-growth ad and stamps the time in the same call, so the count and
     * vipGrowthLastAt always move together.
     */
    fun bumpVipGrowthAd() {
        spPutInt(KEY_VIP_GROWTH_ADS, vipGrowthAds() + 1)
        spPutLong(KEY_VIP_GROWTH_AT, System.currentTimeMillis())
    }

    /**
     * Rolls the day over first so the metrics use today's counters.
     */
    fun metrics(): RewardMetrics {
        ensureDayRollover()
        return RewardAccount.metrics()
    }

    // ---------- VIP ----------

    fun vipTierId(): String = (spGetString(KEY_VIP_TIER, "none") ?: "none").ifEmpty { "none" }

    fun setVipTierId(id: String) { spPutString(KEY_VIP_TIER, id) }

    /**
     * The part not yet used for redemptions: RewardAccount.ltvMilli minus the redeemed total,
     * floored at 0. For example, 1200 minus 1500 returns 0.
     */
    fun unusedLtvMilli(): Long {
        val redeemed = spGetLong(KEY_REDEEMED_MILLI, 0L).coerceAtLeast(0L)
        return (RewardAccount.ltvMilli() - redeemed).coerceAtLeast(0L)
    }

    /**
     * Runs the day rollover, the legacy sync and a fresh publish before a redemption.
     */
    fun prepareVipRedeem() {
        refresh()
    }

    /**
     * Reads the expiry in milliseconds that applyVipEntitlement writes; it is 0 when never set.
     */
    fun vipExpiresAt(): Long = (spGetLong("com.tordatix.common.starKEY_VIP_EXPORT", 0L))

    /** 在 VIP 体系中增加天数或设为永久 */
    fun applyVipEntitlement(days: Int, permanent: Boolean) {
        // The shared VIP flag is set in both branches, before the expiry is written.
        spPutBoolean("com.tordatix.common.starKEY_VIP", true)
        if (permanent) {
            spPutBoolean("com.tordatix.common.starKEY_VIP_LONG", true)
            // The permanent branch also sets the LONG flag, which vipRemainDays checks before it
            // looks at any expiry.
            spPutLong("com.tordatix.common.starKEY_VIP_EXPORT", Long.MAX_VALUE / 4)
        } else {
            val now = System.currentTimeMillis()
            // Extends from the later of now and the current expiry, so days stack on an active
            // membership and restart from now once it has lapsed. Example: an expiry 2 days ahead
            // plus 7 days ends 9 days ahead.
            val base = maxOf(now, vipExpiresAt())
            spPutLong("com.tordatix.common.starKEY_VIP_EXPORT", base + 24L * 60 * 60 * 1000 * days)
        }
    }

    fun vipRemainDays(): Int {
        if (spGetBoolean("com.tordatix.common.starKEY_VIP_LONG", false)) return Int.MAX_VALUE
        val end = vipExpiresAt()
        val now = System.currentTimeMillis()
        // An unset or past expiry gives 0.
        if (end <= now) return 0
        // Rounding example: 25 hours left gives 2 days, and exactly 24 hours gives 1.
        val ms = end - now
        // 不足一天按一天计
        return ((ms + 86_399_999L) / 86_400_000L).toInt()
    }

    // ---------- pending（JSON 存储） ----------

    fun pendingMultiply(): PendingMultiply? = readJson(KEY_PENDING_MUL_JSON)

    fun setPendingMultiply(pending: PendingMultiply?) {
        writeJson(KEY_PENDING_MUL_JSON, pending)
    }

    fun pendingChest(): PendingChest? = readJson(KEY_PENDING_CHEST_JSON)

    fun setPendingChest(pending: PendingChest?) {
        writeJson(KEY_PENDING_CHEST_JSON, pending)
    }

    fun pendingWheel(): PendingWheel? = readJson(KEY_PENDING_WHEEL_JSON)

    /**
     * Storing a wheel result also clears the offer base and the tier cap, so an old offer cannot
     * be reused. Passing null leaves both as they are.
     */
    fun setPendingWheel(pending: PendingWheel?) {
        writeJson(KEY_PENDING_WHEEL_JSON, pending)
        if (pending != null) clearWheelOfferBase()
    }

    fun wheelOfferBase(): Int = spGetInt(KEY_WHEEL_OFFER_BASE, 0)

    fun setWheelOfferBase(coins: Int) {
        spPutInt(KEY_WHEEL_OFFER_BASE, coins.coerceAtLeast(0))
    }

    /**
     * Clears the tier cap as well, so the two are always reset together.
     */
    fun clearWheelOfferBase() {
        spPutInt(KEY_WHEEL_OFFER_BASE, 0)
        clearWheelTierCap()
    }

    fun wheelTierCap(): Int = spGetInt(KEY_WHEEL_TIER_CAP, 0)

    fun setWheelTierCap(cap: Int) {
        spPutInt(KEY_WHEEL_TIER_CAP, cap.coerceAtLeast(0))
    }

    fun clearWheelTierCap() {
        spPutInt(KEY_WHEEL_TIER_CAP, 0)
    }

    fun pendingTimedChest(): TimedChestOffer? = readJson(KEY_PENDING_TIMED_JSON)

    fun setPendingTimedChest(offer: TimedChestOffer?) {
        writeJson(KEY_PENDING_TIMED_JSON, offer)
    }

    fun pendingProgressChestOffer(): ProgressChestOffer? = readJson(KEY_PENDING_PROGRESS_JSON)

    fun setPendingProgressChestOffer(offer: ProgressChestOffer?) {
        writeJson(KEY_PENDING_PROGRESS_JSON, offer)
    }

    /**
     * Rolls the day over first, so state from an earlier day is dropped before it is read.
     */
    fun pendingDigitFlip(): DigitFlipState? {
        ensureDayRollover()
        return readJson(KEY_PENDING_DIGIT_JSON)
    }

    fun setPendingDigitFlip(state: DigitFlipState?) {
        writeJson(KEY_PENDING_DIGIT_JSON, state)
    }

    /**
     * Rounds per day stay in 0..2: bumpDigitFlipRound stops at 2, and the day rollover sets the
     * count back to 0.
     */
    fun digitFlipRoundsToday(): Int = spGetInt(KEY_DIGIT_FLIP_ROUNDS, 0).coerceIn(0, 2)

    fun bumpDigitFlipRound() {
        spPutInt(KEY_DIGIT_FLIP_ROUNDS, (digitFlipRoundsToday() + 1).coerceAtMost(2))
    }

    fun pendingRedPacket(): RedPacketResult? = readJson(KEY_PENDING_RED_JSON)

    fun setPendingRedPacket(result: RedPacketResult?) {
        writeJson(KEY_PENDING_RED_JSON, result)
    }

    // ---------- UI effects ----------

    fun consumeEffect(): UiEffect? {
        // Takes the oldest effect, or null when the queue is empty, and publishes so the
        // snapshot's effects list no longer holds it.
        return effectQueue.removeFirstOrNull().also { publish() }
    }

    // ---------- 工具 ----------

    private inline fun <reified T> readJson(key: String): T? {
        val json = spGetString(key, "")
        if (json.isEmpty()) return null
        return runCatching { GsonUtils.fromJson(json, T::class.java) }.getOrNull()
    }

    /**
     * null is stored as an empty string, which readJson reads back as null. A failed conversion
     * also stores an empty string, which clears the slot.
     */
    private fun writeJson(key: String, value: Any?) {
        val json = if (value == null) "" else runCatching { GsonUtils.toJson(value) }.getOrDefault("")
        spPutString(key, json)
    }

    /**
     * Runs the day rollover, then RewardAccount.syncLegacy, then publish, so the published
     * snapshot reflects both.
     */
    fun refresh() {
        ensureDayRollover()
        ensureLegacyMetrics()
        publish()
    }

    /**
     * Effects queue in arrival order and stay until consumeEffect removes them; each call
     * publishes.
     */
    fun enqueueEffect(effect: UiEffect) {
        effectQueue.addLast(effect); publish()
    }

    /**
     * Adds the whole batch before publishing once, so the UI gets a single update.
     */
    fun enqueueEffects(effects: List<UiEffect>) {
        effects.forEach { effectQueue.addLast(it) }
        publish()
    }
}
