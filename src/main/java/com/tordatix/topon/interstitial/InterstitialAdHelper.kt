/*
 * Runs one interstitial ad request at a time. show waits for the SDK, then loadAndShow claims the
 * idle flag, stores the caller's callbacks and activity, and either shows a ready ad or starts a
 * load. A single cached ATInterstitial and its listener drive the rest: a finished load shows the
 * ad, while a load failure, video error or close ends the request. Every ending goes through
 * finish, which releases the flag once, cancels both timeouts and swaps the callbacks for no-ops.
 * After each show the same ad loads again, so the next request may find it ready.
 */
package com.tordatix.topon.interstitial

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.tordatix.log.KLog
import com.tordatix.topon.TopOnSdk
import com.tordatix.topon.utils.AdUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class InterstitialAdHelper {

    companion object

    /**
     * Both timeout runnables are posted to and removed from this main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The cached ad is reused only while placementId still matches the requested placement.
     */
    private var interstitialAd: ATInterstitial? = null
    private var placementId = ""
    private var activityRef: WeakReference<Activity>? = null
    /**
     * True from a request's ad.load() until its load result arrives; it separates requested loads
     * from the preload after a show and decides which timeout may act.
     */
    private var loading = false
    /**
     * Flipped true→false in loadAndShow and false→true in finish, so each request is claimed once
     * and released once.
     */
    private val idle = AtomicBoolean(true)
    private var closeCallback: (() -> Unit) = ::initialClose
    private var failCallback: (() -> Unit) = ::initialFail

    private fun scheduleLoadTimeout() {
        // Removing first keeps a single pending task, so calling again restarts the full 15 s
        // window.
        handler.removeCallbacks(loadTimeoutTask)
        handler.postDelayed(loadTimeoutTask, 15000L)
    }

    private fun cancelLoadTimeout() {
        handler.removeCallbacks(loadTimeoutTask)
    }

    private val loadTimeoutTask = Runnable {
        // Acts only while the current request is still loading; once the load has ended, the show
        // timeout owns the request instead.
        if (loading && !idle.get()) {
            KLog.e("插屏广告加载超时(15000ms)，自动释放状态")
            finish(failCallback)
        }
    }

    private fun scheduleShowTimeout() {
        handler.removeCallbacks(showTimeoutTask)
        handler.postDelayed(showTimeoutTask, 30000L)
    }

    private fun cancelShowTimeout() {
        handler.removeCallbacks(showTimeoutTask)
    }

    private val showTimeoutTask = Runnable {
        // The !loading check limits this timeout to the phase after the ad was handed to show.
        if (!idle.get() && !loading) {
            KLog.e("插屏广告展示超时(30000ms)未回调，强制复位")
            finish(failCallback)
        }
    }

    fun show(
        activity: Activity,
        placementId: String,
        onClose: () -> Unit,
        onFailed: () -> Unit,
    ) {
        // A blank placement fails at once, without waiting for the SDK or touching any state.
        if (placementId.isBlank()) {
            KLog.e("插屏广告位为空")
            onFailed()
            return
        }

        TopOnSdk.runWhenReady(
            8000L,
            {
                loadAndShow(activity, placementId, onClose, onFailed)
            },
            { onSdkNotReady(onFailed) },
        )
    }

    private fun loadAndShow(
        activity: Activity,
        placementId: String,
        onClose: () -> Unit,
        onFailed: () -> Unit,
    ) {
        // 上一次还没结束时，本次请求直接失败
        if (!idle.compareAndSet(true, false)) {
            KLog.e("插屏广告上一次还没结束")
            onFailed()
            return
        }

        // These are set only after the flag is claimed, so an overlapping request that was
        // rejected never replaces the running request's callbacks.
        closeCallback = onClose
        failCallback = onFailed
        // A weak reference keeps a pending load from holding the activity; it is checked again
        // when the load finishes.
        activityRef = WeakReference(activity)

        val ad = obtainInterstitial(activity, placementId)

        // A ready ad, such as one preloaded after the last show, is shown straight away under the
        // show timeout. Otherwise the request waits for onInterstitialAdLoaded.
        if (ad.isAdReady) {
            loading = false
            if (activity.isFinishing || activity.isDestroyed) {
                finish(onFailed)
                return
            }
            scheduleShowTimeout()
            ad.show(activity)
        } else {
            loading = true
            scheduleLoadTimeout()
            ad.load()
        }
    }

    private fun obtainInterstitial(activity: Activity, placementId: String): ATInterstitial {
        val old = interstitialAd
        // Reusing the ad for the same placement keeps its preloaded state; a different placement
        // gets a new instance.
        if (old != null && this.placementId == placementId) {
            return old
        }

        // Detaching the old listener, together with the interstitialAd != ad checks below, keeps
        // events from a replaced ad from ending the current request.
        old?.setAdListener(null)
        val ad = ATInterstitial(activity.applicationContext, placementId)
        this.placementId = placementId
        interstitialAd = ad

        ad.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdClicked(adInfo: ATAdInfo) {
                KLog.i("插屏广告 onInterstitialAdClicked")
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_CLICK, "interstitial")
            }

            override fun onInterstitialAdClose(adInfo: ATAdInfo) {
                if (interstitialAd != ad) return
                KLog.i("插屏广告 onInterstitialAdClose")
                finish(closeCallback)
            }

            override fun onInterstitialAdLoadFail(adError: AdError) {
                KLog.e("插屏广告 onInterstitialAdLoadFail ${adError.fullErrorInfo}")
                if (interstitialAd != ad) return
                // Only a failure of the requested load ends the request. A failed preload after a
                // show leaves the state alone.
                if (loading) {
                    cancelLoadTimeout()
                    loading = false
                    finish(failCallback)
                }
            }

            override fun onInterstitialAdLoaded() {
                if (interstitialAd != ad) return
                // A load that completes while loading is false is the preload started in
                // onInterstitialAdShow, so nothing is shown.
                if (!loading) {
                    KLog.i("插屏广告预加载完成")
                    return
                }
                cancelLoadTimeout()
                loading = false
                val act = activityRef?.get()
                KLog.i("插屏广告 onInterstitialAdLoaded")
                // The activity may have died during the load; in that case the request fails
                // instead of showing.
                if (act != null && !act.isFinishing && !act.isDestroyed && ad.isAdReady) {
                    scheduleShowTimeout()
                    ad.show(act)
                } else {
                    finish(failCallback)
                }
            }

            override fun onInterstitialAdShow(adInfo: ATAdInfo) {
                if (interstitialAd != ad) return
                KLog.i("插屏广告 onInterstitialAdShow")
                cancelShowTimeout()
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_SHOW, "interstitial")
                // This preloads the next ad. Because loading is false here, its load results only
                // log.
                ad.load()
            }

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo) {
                KLog.i("插屏广告 onInterstitialAdVideoEnd")
            }

            override fun onInterstitialAdVideoError(adError: AdError) {
                if (interstitialAd != ad) return
                KLog.e("插屏广告 onInterstitialAdVideoError ${adError.fullErrorInfo}")
                finish(failCallback)
            }

            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo) {
                KLog.i("插屏广告 onInterstitialAdVideoStart")
            }
        })

        return ad
    }

    private fun finish(callback: () -> Unit) {
        // Only the first of close, failure or timeout gets through. For example, a close followed
        // by a video error finds idle already true, so onClose runs and onFailed does not.
        if (idle.compareAndSet(false, true)) {
            cancelLoadTimeout()
            cancelShowTimeout()
            loading = false
            activityRef = null
            // The finished request's closures are dropped, so later SDK events call no-ops.
            closeCallback = ::resetClose
            failCallback = ::resetFail
            callback()
        }
    }

    private fun onSdkNotReady(onFailed: () -> Unit) {
        KLog.e("插屏广告 SDK 未就绪")
        onFailed()
    }

    /**
     * No-op callbacks used before the first request and after each finish.
     */
    private fun initialClose() {}

    private fun initialFail() {}

    private fun resetClose() {}
    private fun resetFail() {}
}
