/*
 * Drives the welfare hub through one "current effect" slot that the UI shows as a dialog. The slot
 * is filled from the repository's effect queue only while it is empty, and user actions are routed
 * to the engines or to AdManager.play. bindAct must run first: it stores the activity used by play
 * and openVipRedeem, and it starts the state collector that surfaces queued effects. Ad-backed
 * actions clear the slot; a grant pulls the next effect, and a cancel or failure runs the caller's
 * callbacks, which may restore the previous effect. Dismissing a coin receipt books its base
 * amount before the next effect is taken.
 */
package com.rainy.check.reward.ui

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.rainy.check.reward.ad.AdManager
import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.AdSource
import com.rainy.check.reward.data.model.RewardUiState
import com.rainy.check.reward.engine.ChestEngine
import com.rainy.check.reward.engine.PlayGamesEngine
import com.rainy.check.reward.engine.RewardEngine
import com.rainy.check.reward.engine.RewardReceipts
import com.rainy.check.reward.engine.TimedChestEngine
import com.rainy.check.reward.engine.VipRedeemEngine
import com.rainy.check.reward.engine.WheelEngine
import com.rainy.check.reward.ui.browse.BrowseFeedAct
import com.rainy.check.reward.ui.dialogs.VipRedeemDialog
import com.tordatix.base.BaseViewModel
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.log.KLog
import com.tordatix.utils.startAct
import com.tordatix.utils.toast
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** 福利页：金币兑换 / 入账回执 / 翻倍、转盘、翻卡等 / 广告调起。 */
@StabilityInferred(parameters = 0)
class WelfareCenterVm : BaseViewModel() {

    /**
     * Supplies the host activity. It is null until bindAct runs, and while it is null play and
     * openVipRedeem only toast and stop.
     */
    private var actionAct: (() -> FragmentActivity)? = null
    internal val repo = UserRepository.get()
    val uiState: StateFlow<RewardUiState> = repo.uiState

    /**
     * Holds the dialog on screen, with null meaning idle. pullEffectIfIdle, PendingEffectCollector
     * and the reopen lambdas all write to it only when it is null. It is internal so the collector
     * can write to it.
     */
    internal val _currentEffect = MutableStateFlow<com.rainy.check.reward.data.model.UiEffect?>(null)
    val currentEffect: StateFlow<com.rainy.check.reward.data.model.UiEffect?> = _currentEffect.asStateFlow()

    /**
     * Stops a second collector from being launched when bindAct is called again. The activity
     * supplier is still replaced on every call.
     */
    private var bound = false

    /** 入账回执可走广义翻倍。 */
    private fun inflateKindOf(effect: com.rainy.check.reward.data.model.UiEffect): com.rainy.check.reward.data.model.CoinInflateKind? =
        when (effect) {
            is com.rainy.check.reward.data.model.UiEffect.CoinsGranted -> effect.inflateKind
            is com.rainy.check.reward.data.model.UiEffect.DigitFlipGame ->
                if (effect.state.canFlipMore) com.rainy.check.reward.data.model.CoinInflateKind.DIGIT_FLIP else null
            else -> null
        }

    /**
     * Only fills an empty slot, so a dialog that is already showing is never overwritten. Whatever
     * repo.consumeEffect returns, null included, becomes the current effect.
     */
    private fun pullEffectIfIdle() {
        if (_currentEffect.value == null) {
            _currentEffect.value = repo.consumeEffect()
        }
    }

    fun bindAct(act: FragmentActivity) {
        actionAct = { act }
        repo.refresh()
        if (bound) return
        bound = true
        // Collected in viewModelScope, so the collector lives as long as the view model and not as
        // long as any single activity.
        viewModelScope.launch { repo.uiState.collect(PendingEffectCollector(this@WelfareCenterVm)) }
    }

    fun onHubResume() {
        repo.refresh()
        pullEffectIfIdle()
    }

    /**
     * The order matters: the receipt is settled while it is still current, and only then is the
     * slot cleared and the next effect taken.
     */
    fun dismissEffect() {
        settleReceipt(_currentEffect.value)
        _currentEffect.value = null
        _currentEffect.value = repo.consumeEffect()
    }

    /**
     * Returns without doing anything when no effect is shown or the effect has no inflate kind,
     * for example a DigitFlipGame whose canFlipMore is false.
     */
    fun inflateReceipt() {
        val effect = _currentEffect.value ?: return
        val kind = inflateKindOf(effect) ?: return
        // Cleared before the ad so the receipt is not shown during it. reopen puts the same effect
        // back only if nothing else has filled the slot by then.
        _currentEffect.value = null
        val reopen = { if (_currentEffect.value == null) _currentEffect.value = effect }
        when (kind) {
            com.rainy.check.reward.data.model.CoinInflateKind.PROGRESS_CHEST ->
                play(AdSource.PROGRESS_CHEST, onCancelled = reopen, onFailed = reopen)
            com.rainy.check.reward.data.model.CoinInflateKind.TIMED_CHEST ->
                play(AdSource.CHEST, onCancelled = reopen, onFailed = reopen)
            com.rainy.check.reward.data.model.CoinInflateKind.RED_PACKET ->
                play(AdSource.RED_PACKET, onCancelled = reopen, onFailed = reopen)
            com.rainy.check.reward.data.model.CoinInflateKind.WHEEL -> {
                // The receipt's own coins are used when present, otherwise the stored wheel offer
                // base. coerceAtLeast(1) raises 0 or a negative value to 1.
                val coins = (effect as? com.rainy.check.reward.data.model.UiEffect.CoinsGranted)?.amount
                    ?: repo.wheelOfferBase()
                repo.setWheelOfferBase(coins.coerceAtLeast(1))
                play(AdSource.WHEEL, onCancelled = reopen, onFailed = reopen)
            }
            com.rainy.check.reward.data.model.CoinInflateKind.DIGIT_FLIP ->
                play(AdSource.DIGIT_FLIP, onCancelled = reopen, onFailed = reopen)
            com.rainy.check.reward.data.model.CoinInflateKind.FLIP -> {
                val granted = effect as? com.rainy.check.reward.data.model.UiEffect.CoinsGranted
                val round = granted?.flipRound ?: 0
                val baseCoins = granted?.amount ?: 0
                val allowed = granted?.flipMultipliers.orEmpty()
                if (baseCoins > 0 && allowed.isNotEmpty()) {
                    // Picks one multiplier at random with equal odds; for example, with allowed
                    // [2, 3, 5] and nextInt(3) = 1, it locks 3. The multiplier is locked together
                    // with the base coins and round before the ad plays.
                    val locked = allowed[Random.nextInt(allowed.size)]
                    RewardEngine.lockFlipMultiplier(baseCoins = baseCoins, multiplier = locked, round = round)
                    // On cancel or failure the pending multiply is cleared and the state
                    // republished before reopening, so openMultiply does not find a leftover
                    // locked multiplier.
                    play(
                        AdSource.MULTIPLY,
                        onCancelled = {
                            repo.setPendingMultiply(null); repo.publish(); reopen()
                        },
                        onFailed = {
                            repo.setPendingMultiply(null); repo.publish(); reopen()
                        }
                    )
                } else {
                    // With no base coins or no multipliers, the receipt is shown again and no ad
                    // plays.
                    _currentEffect.value = effect
                }
            }
        }
    }

    /** 关闭回执时按结算类型把本金入账。 */
    private fun settleReceipt(effect: com.rainy.check.reward.data.model.UiEffect?) {
        // Only CoinsGranted receipts carry a settle kind; any other effect, or null, settles
        // nothing.
        if (effect !is com.rainy.check.reward.data.model.UiEffect.CoinsGranted) return
        when (effect.coinKind) {
            com.rainy.check.reward.data.model.CoinSettleKind.PROGRESS_CHEST -> ChestEngine.claimBaseOnly(repo)
            com.rainy.check.reward.data.model.CoinSettleKind.TIMED_CHEST -> TimedChestEngine.claimBaseOnly(repo)
            com.rainy.check.reward.data.model.CoinSettleKind.RED_PACKET -> PlayGamesEngine.takeRedPacketBase(repo)
            com.rainy.check.reward.data.model.CoinSettleKind.WHEEL_OFFER -> {
                RewardEngine.takeWheelOfferBase(effect.amount)
            }
            com.rainy.check.reward.data.model.CoinSettleKind.DIGIT_FLIP -> PlayGamesEngine.claimDigitFlipCurrent(repo)
            com.rainy.check.reward.data.model.CoinSettleKind.FLIP_BASE -> RewardEngine.claimBaseWithoutFlip(effect.amount)
            null -> Unit
        }
    }

    /**
     * Unlike dismissEffect, this clears the slot without settling and without pulling the next
     * effect.
     */
    fun cancelEffect() {
        _currentEffect.value = null
    }

    /**
     * Same as cancelEffect: the pending wheel is left in the repository, and openWheel can show it
     * again later.
     */
    fun laterWheel() {
        _currentEffect.value = null
    }

    fun claimWheelAfterSpin() {
        // Even with no pending wheel reward, the dialog is still dismissed, which settles any
        // receipt and advances the queue.
        if (repo.pendingWheel() == null) {
            toast("没有待领取的转盘奖励")
            dismissEffect()
            return
        }
        RewardEngine.claimWheelReward()
        dismissEffect()
    }

    fun takeDigitFlipCurrent() {
        // A non-null result is an error message: it is toasted and the dialog stays open. A null
        // result means the claim went through, so the dialog is dismissed.
        val error = PlayGamesEngine.claimDigitFlipCurrent(repo)
        if (error != null) {
            toast(error)
        } else {
            dismissEffect()
        }
    }

    fun flipNextDigitWithAd() {
        val state = repo.pendingDigitFlip()
        // Needs a pending digit-flip state with more flips left; otherwise the slot is cleared and
        // no ad plays.
        if (state == null || !state.canFlipMore) {
            toast("没有可继续翻的卡")
            _currentEffect.value = null
            return
        }
        _currentEffect.value = null
        // On cancel or failure the game is rebuilt from the repository's current digit-flip state
        // rather than from an older effect. This happens only while the slot is still empty.
        play(
            AdSource.DIGIT_FLIP,
            onCancelled = {
                val refreshed = repo.pendingDigitFlip()
                if (_currentEffect.value == null && refreshed != null) {
                    _currentEffect.value = com.rainy.check.reward.data.model.UiEffect.DigitFlipGame(
                        state = refreshed,
                        title = "翻卡赢金币"
                    )
                }
            },
            onFailed = {
                val refreshed = repo.pendingDigitFlip()
                if (_currentEffect.value == null && refreshed != null) {
                    _currentEffect.value = com.rainy.check.reward.data.model.UiEffect.DigitFlipGame(
                        state = refreshed,
                        title = "翻卡赢金币"
                    )
                }
            }
        )
    }

    fun laterDigitFlip() {
        _currentEffect.value = null
    }

    /** 转盘底额揭晓后：保存底额并展示回执。 */
    fun onWheelBaseRevealed(wonCoins: Int) {
        // Values of 0 or below become 1 before the base is stored and the receipt is built.
        val current = wonCoins.coerceAtLeast(1)
        repo.setWheelOfferBase(current)
        _currentEffect.value = RewardReceipts.wheel(current)
    }

    fun openProgressChest() {
        EventCreateUtil.event(TrackingEvent.WELFARE_CLICK_PROGRESS)
        // An existing offer is shown as a receipt straight away. With no offer, the ad plays, and
        // its grant pulls the next effect.
        val offer = ChestEngine.ensureOffer(repo)
        if (offer != null) {
            _currentEffect.value = RewardReceipts.progress(offer)
        } else {
            play(AdSource.PROGRESS_CHEST)
        }
    }

    fun openTimedChest() {
        EventCreateUtil.event(TrackingEvent.WELFARE_CLICK_TIMED_CHEST)
        // A non-null result is a message that is toasted before stopping. Otherwise the slot picks
        // up whatever effect is next.
        TimedChestEngine.openCongrats(repo)?.let { toast(it); return }
        pullEffectIfIdle()
    }

    fun openRedPacketRain() {
        EventCreateUtil.event(TrackingEvent.WELFARE_CLICK_RED_PACKET)
        // An unclaimed red-packet payload is shown again before a new rain can start.
        val pending = repo.pendingRedPacket()
        if (pending != null) {
            _currentEffect.value = RewardReceipts.redPacket(pending)
            return
        }
        PlayGamesEngine.openRedPacketRain(repo)?.let { toast(it); return }
        pullEffectIfIdle()
    }

    fun onRedPacketRainFinished(hits: Int, coinPerHit: Int) {
        // The engine's payload replaces whatever effect is current, without settling it.
        val payload = PlayGamesEngine.finishRedPacketRain(hits, coinPerHit, repo)
        _currentEffect.value = RewardReceipts.redPacket(payload)
    }

    fun openLuck() {
        EventCreateUtil.event(TrackingEvent.WELFARE_CLICK_LUCK)
        play(AdSource.LUCK)
    }

    fun openDigitFlip() {
        EventCreateUtil.event(TrackingEvent.WELFARE_CLICK_DIGIT_FLIP)
        PlayGamesEngine.openDigitFlip(repo)?.let { toast(it); return }
        pullEffectIfIdle()
    }

    fun openWheel() {
        EventCreateUtil.event(TrackingEvent.WELFARE_CLICK_WHEEL)
        // A pending spin result reopens the spin game with its stored values instead of making a
        // new offer.
        val pending = repo.pendingWheel()
        if (pending != null) {
            _currentEffect.value = com.rainy.check.reward.data.model.UiEffect.WheelSpinGame(
                baseCoins = pending.baseCoins,
                multipliers = pending.multipliers,
                resultIndex = pending.resultIndex,
                unlockEcpm = pending.unlockEcpm,
                payoutCoins = pending.payoutCoins
            )
            return
        }
        val cooldown = WheelEngine.cooldownRemainSec(repo)
        // Any positive number of remaining seconds blocks a new offer.
        if (cooldown > 0) {
            toast("冷却中，${cooldown}秒后再来")
            return
        }
        // The tier comes from the average eCPM. Its cap is stored before the offer is shown with
        // the tier's maxBase.
        val tier = WheelEngine.wheelTier(repo.metrics().avgEcpm)
        repo.setWheelTierCap(tier.tierCap)
        _currentEffect.value = com.rainy.check.reward.data.model.UiEffect.WheelOffer(tier.maxBase)
    }

    /** 金币明细。 */
    fun openCoinsDetail() {
        com.tordatix.utils.startAct(com.rainy.check.reward.ui.ledger.CoinEarningsDetailAct::class.java)
    }

    /** 会员兑换弹窗：金币换会员时长。 */
    fun openVipRedeem() {
        // When no activity is bound, return toast(...) toasts and leaves the function. An empty
        // offer list closes nothing and logs no event.
        val activity = actionAct?.invoke() ?: return toast("页面未就绪，请重试")
        val offers = VipRedeemEngine.offers(repo)
        if (offers.isEmpty()) return
        EventCreateUtil.event(TrackingEvent.WELFARE_REDEEM_OPEN)
        // onRedeem returns true on success, after toasting and pulling the next effect, and false
        // with the error toast otherwise. onReload queries the offers again.
        VipRedeemDialog().show(activity, offers, balance = repo.coins(), onRedeem = { id ->
            val error = VipRedeemEngine.redeem(id, repo)
            KLog.i("WelfareRedeemShadow event=redeem_attempt tier=$id result=${error ?: "success"} coins=${repo.coins()} legacyUnusedLtvMilli=${repo.unusedLtvMilli()} vipRemainDays=${repo.vipRemainDays()}")
            if (error != null) { toast(error); false }
            else { toast("兑换成功"); pullEffectIfIdle(); true }
        }, refreshOffers = { VipRedeemEngine.offers(repo) })
    }

    fun openVipGrowth() = openVipRedeem()

    fun openMultiply() {
        // With a pending multiply, the ad plays to finish it; without one, the browse feed opens.
        if (repo.pendingMultiply() != null) {
            toast("有翻倍奖励待领取，做完任务到账")
            play(AdSource.MULTIPLY)
        } else {
            startAct(BrowseFeedAct::class.java)
        }
    }

    /** 调起广告；发奖后取出下一个待展示弹窗。 */
    fun play(
        source: AdSource,
        onCancelled: (() -> Unit)? = null,
        onFailed: (() -> Unit)? = null
    ) {
        val activity = actionAct?.invoke()
        // With no bound activity, onFailed still runs, so callers such as reopen can restore their
        // dialog.
        if (activity == null) {
            toast("页面未就绪，请重试")
            onFailed?.invoke()
            return
        }
        // Every grant pulls the next queued effect into an empty slot. Cancel and failure go only
        // to the callbacks the caller passed in.
        AdManager.play(
            activity = activity,
            source = source,
            onCancelled = onCancelled,
            onFinished = { pullEffectIfIdle() },
            onFailed = onFailed
        )
    }
}
