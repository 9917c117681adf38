/*
 * Runs one rewarded-video request at a time. autoShow waits for the SDK, and showRewardAd claims
 * the idle flag, stores the callbacks and a weak activity reference, then either shows an ad that
 * is already ready or loads one and shows it from the load callback. The listener filters every
 * callback by ad identity, the idle flag and the loading flag. On close it reports finish or
 * noFinish depending on whether onReward arrived. Every outcome, including the main-thread load
 * and show timeouts, goes through resetState, which frees the slot exactly once.
 */
package com.tordatix.topon.reward

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.tordatix.log.KLog
import com.tordatix.topon.ATAdInfo
import com.tordatix.topon.TopOnSdk
import com.tordatix.topon.utils.AdUtils
import com.tordatix.topon.utils.toAtAdInfo
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class RewardAdHelper {

    private var rewardVideoAd: ATRewardVideoAd? = null
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Main-looper handler, so both timeout tasks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * True only between a requested load() and its loaded, failed or timeout outcome. This lets
     * the listener tell a requested load apart from the preload started at play start.
     */
    private var loading = false
    private var rewardInfo: ATAdInfo? = null
    private var shownInfo: ATAdInfo? = null
    /**
     * Placement of the cached ad in rewardVideoAd. It is blank until the first ad is created, and
     * getOrCreateAd compares against it.
     */
    private var placementId: String = ""

    /** 广告是否空闲，可接受新的展示请求 */
    private val idle = AtomicBoolean(true)

    /**
     * resetState replaces these with no-op lambdas, so late SDK callbacks cannot report a second
     * outcome.
     */
    private var finishCallback: ((ATAdInfo) -> Unit) = { }
    private var noFinishCallback: (() -> Unit) = { }
    private var failedCallback: (() -> Unit) = { }

    /**
     * 前台自动展示
     *
     * @param context 容器 activity
     * @param placementId 激励视频广告位id
     * @param finish 正常看完回调
     * @param noFinish 主动关闭回调
     * @param failed 失败回调
     */
    fun autoShow(
        context: Activity,
        placementId: String,
        finish: ((ATAdInfo?) -> Unit),
        noFinish: (() -> Unit),
        failed: (() -> Unit)
    ) {
        // Passes 8_000L and two lambdas to TopOnSdk.runWhenReady; the second lambda logs that the
        // SDK is not ready and reports failure.
        TopOnSdk.runWhenReady(
            8_000L,
            {
                showRewardAd(context, placementId, finish, noFinish, failed)
            },
            {
                KLog.e("激励广告 SDK 未就绪")
                failed()
            }
        )
    }

    /**
     * 展示激励视频广告
     *
     * @param activity 容器 activity
     * @param placementId 激励视频广告位id
     * @param finish 正常看完回调
     * @param noFinish 主动关闭回调
     * @param failed 失败回调
     */
    private fun showRewardAd(
        activity: Activity,
        placementId: String,
        finish: ((ATAdInfo?) -> Unit),
        noFinish: (() -> Unit),
        failed: (() -> Unit)
    ) {
        if (placementId.isBlank()) {
            KLog.e("激励广告位为空")
            failed()
            return
        }
        // The compare-and-set claims the single slot. A call made while another request is pending
        // fails at once and leaves the pending request's callbacks untouched.
        if (!idle.compareAndSet(true, false)) {
            KLog.e("激励广告上一次还没结束")
            failed()
            return
        }
        finishCallback = finish
        noFinishCallback = noFinish
        failedCallback = failed
        activityRef = WeakReference(activity)
        // Clears data left from a previous round so onReward and the close resolution start empty.
        this.rewardInfo = null
        this.shownInfo = null

        val ad = getOrCreateAd(activity, placementId)
        if (ad.isAdReady) {
            loading = false
            // If the activity is finishing or destroyed, resetState(failed) gives back the slot
            // claimed above and reports failure.
            if (!activity.isFinishing && !activity.isDestroyed) {
                scheduleShowTimeout()
                ad.show(activity)
            } else {
                resetState(failed)
            }
            return
        }
        // Set before load() so that onRewardedVideoAdLoaded treats the result as requested rather
        // than as a preload.
        loading = true
        scheduleLoadTimeout()
        ad.load()
    }

    /**
     * Reuses the cached ad while the placement is unchanged. Otherwise it detaches the old
     * listener and builds a new ad on the application context, so the ad does not hold the
     * activity.
     */
    private fun getOrCreateAd(activity: Activity, placementId: String): ATRewardVideoAd {
        val current = rewardVideoAd
        if (current != null && this.placementId == placementId) {
            return current
        }
        current?.setAdListener(null)

        return ATRewardVideoAd(activity.applicationContext, placementId).also { ad ->
            this.placementId = placementId
            rewardVideoAd = ad
            ad.setAdListener(object : ATRewardVideoListener {
                /** 广告加载成功回调 */
                override fun onRewardedVideoAdLoaded() {
                    // Ignores callbacks from an ad that has since been replaced.
                    if (rewardVideoAd != ad) return

                    // 自动预加载完成（非主动请求），丢弃不展示
                    if (!loading) {
                        KLog.i("激励广告预加载完成")
                        return
                    }

                    cancelLoadTimeout()
                    loading = false

                    // 拿当前持有的 activity 弱引用，若已失效则降级而非空指针
                    val act = activityRef?.get()
                    KLog.i("激励广告 onRewardedVideoAdLoaded")
                    if (act != null && !act.isFinishing && !act.isDestroyed && ad.isAdReady) {
                        scheduleShowTimeout()
                        ad.show(act)
                    } else {
                        KLog.e("激励广告 isAdReady=false")
                        resetState(failedCallback)
                    }
                }

                /** 加载失败回调 */
                override fun onRewardedVideoAdFailed(error: AdError) {
                    KLog.e("激励广告 onError ${error.fullErrorInfo}")
                    if (rewardVideoAd != ad) return
                    if (!loading) return
                    cancelLoadTimeout()
                    loading = false
                    resetState(failedCallback)
                }

                /** 视频开始回调 */
                override fun onRewardedVideoAdPlayStart(adInfo: com.anythink.core.api.ATAdInfo) {
                    // Counts play start only during an active request. The ad.load() below
                    // preloads the next ad, and because loading is false its loaded callback only
                    // logs.
                    if (rewardVideoAd != ad || idle.get()) return
                    shownInfo = adInfo.toAtAdInfo()
                    KLog.i("激励广告 onAdShow")

                    // 打印广告信息
                    AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_SHOW)
                    ad.load()
                }

                /** 视频单击回调 */
                override fun onRewardedVideoAdPlayClicked(adInfo: com.anythink.core.api.ATAdInfo) {
                    KLog.i("激励广告 onAdVideoBarClick")
                    AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_CLICK)
                }

                /** 视频结束回调 */
                override fun onRewardedVideoAdPlayEnd(adInfo: com.anythink.core.api.ATAdInfo) {
                    KLog.i("激励广告 onVideoComplete")
                }

                /** 奖励发放回调 */
                override fun onReward(adInfo: com.anythink.core.api.ATAdInfo) {
                    // Rejects callbacks that arrive while idle or loading, or whose showId differs
                    // from the requestId recorded at play start.
                    if (!isCurrentAd(ad, adInfo)) return
                    // Keeps the first reward only, so repeated onReward calls cannot overwrite it.
                    if (rewardInfo == null) {
                        KLog.i("激励广告 onReward")
                        rewardInfo = adInfo.toAtAdInfo()
                    }
                }

                /** 广告关闭回调 */
                override fun onRewardedVideoAdClosed(adInfo: com.anythink.core.api.ATAdInfo) {
                    if (!isCurrentAd(ad, adInfo)) return
                    val reward = rewardInfo
                    KLog.i("激励广告 onAdClose rewarded=${reward != null}")

                    if (reward == null) {
                        // 未完成观看，主动关闭
                        resetState(noFinishCallback)
                    } else {
                        // 取 requestId 有效且 ecpm 有效且 >= 1 的那份，其次 onAdClose 的 adInfo，最后 onReward 的
                        val closeInfo = adInfo.toAtAdInfo()
                        // Takes the first of reward, close and shown info that has a requestId and
                        // a finite ecpm of at least 1. For example, reward with ecpm 0.5 is
                        // skipped and close info with ecpm 2.0 is chosen. If none qualifies, it
                        // falls back to closeInfo, then reward.
                        val resolved = listOfNotNull(reward, closeInfo, shownInfo)
                            .firstOrNull { ad ->
                                if (ad.requestId.isNullOrBlank()) return@firstOrNull false
                                val ecpm = ad.ecpm?.toDouble() ?: return@firstOrNull false
                                !ecpm.isInfinite() && !ecpm.isNaN() && ecpm >= 1.0
                            }
                            ?: closeInfo
                            ?: reward
                        // 复位前先取出回调，复位会将其替换为空实现
                        val finish = finishCallback
                        // The callback is read before resetState, because resetState swaps the
                        // field for a no-op before running complete.
                        resetState { finish(resolved) }
                    }
                }

                /** 展示错误回调 */
                override fun onRewardedVideoAdPlayFailed(error: AdError, adInfo: com.anythink.core.api.ATAdInfo) {
                    if (!isCurrentAd(ad, adInfo)) return
                    KLog.e("激励广告 onVideoError ${error.fullErrorInfo}")
                    resetState(failedCallback)
                }
            })
        }
    }

    /** 校验回调确属 [currentAd]，且处于单次加载/展示流程中 */
    private fun isCurrentAd(currentAd: ATRewardVideoAd, info: com.anythink.core.api.ATAdInfo): Boolean {
        // A blank or missing id on either side skips the comparison, so only two present,
        // differing ids reject the callback.
        val id = info.showId?.takeIf { it.isNotBlank() }
        val shownId = shownInfo?.requestId?.takeIf { it.isNotBlank() }

        return rewardVideoAd === currentAd &&
                !idle.get() &&
                !loading &&
                (shownId == null || id == null || shownId == id)
    }

    // region 超时

    private fun scheduleLoadTimeout() {
        handler.removeCallbacks(loadTimeoutTask)
        // Removing any pending task first means repeated scheduling keeps only one deadline,
        // counted from the latest call.
        handler.postDelayed(loadTimeoutTask, 15_000L)
    }

    private fun cancelLoadTimeout() {
        handler.removeCallbacks(loadTimeoutTask)
    }

    private fun scheduleShowTimeout() {
        handler.removeCallbacks(showTimeoutTask)
        handler.postDelayed(showTimeoutTask, 90_000L)
    }

    private fun cancelShowTimeout() {
        handler.removeCallbacks(showTimeoutTask)
    }

    /** 复位状态并执行一次 [complete]，仅在非空闲时生效 */
    private fun resetState(complete: () -> Unit) {
        // The compare-and-set makes this method run once per request. Duplicate SDK callbacks or
        // timeouts that arrive after it find idle already true and do nothing.
        if (!idle.compareAndSet(false, true)) return
        cancelLoadTimeout()
        cancelShowTimeout()
        loading = false
        activityRef = null
        shownInfo = null
        rewardInfo = null
        // 防止重复触发回调
        finishCallback = { _ -> }
        noFinishCallback = { }
        failedCallback = { }
        complete()
    }

    private val loadTimeoutTask = Runnable {
        // Fires only if the request is still loading and not yet finished by another path.
        if (!loading || idle.get()) return@Runnable
        KLog.e("激励广告加载超时(15000ms)，自动释放状态")
        resetState(failedCallback)
    }

    /** 展示后长时间未收到关闭或错误回调时强制复位 */
    private val showTimeoutTask = Runnable {
        // Skips if the request already ended or is still in its load phase.
        if (idle.get() || loading) return@Runnable
        KLog.e("激励广告展示超时(90000ms)未回调，强制复位")
        resetState(failedCallback)
    }

    // endregion

    companion object
}
