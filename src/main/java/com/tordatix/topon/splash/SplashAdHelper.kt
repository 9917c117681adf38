/*
 * Shows a TopOn splash ad in a container and calls onFinish exactly once when the ad flow ends.
 * show waits for the SDK, then load builds the ad and a listener and starts loading on the main
 * thread. Every end path goes through finishOnce, which is guarded by an AtomicBoolean: dismiss,
 * no-fill, load timeout, the two guard timers, or an activity that is gone. The guards and the
 * main-thread work share one Handler, so removeCallbacks can cancel pending guards.
 */
package com.tordatix.topon.splash

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.tordatix.log.KLog
import com.tordatix.topon.TopOnSdk
import com.tordatix.topon.utils.AdUtils
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * TopOn Splash 广告
 */
class SplashAdHelper {

    /**
     * All guard timers and the deferred load are posted here, so finishOnce can cancel them with
     * removeCallbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        /** 展示广告后等待 SDK 关闭回调的最长时间，防止永不回调卡死页面 */
        const val SHOW_GUARD_MS = 15_000L
        // Armed just before loadAd and cancelled in onAdLoaded or finishOnce.
        const val LOAD_GUARD_MS = 12_000L
    }

    /**
     * 在 [activity] 的 [container] 中展示开屏广告，结束后调用 [onFinish]。
     * 不假设 SDK 一定回调：SDK 未就绪、加载无结果、加载或展示后保护超时时均会兜底 [onFinish]（仅当 Activity 仍有效时）。
     */
    fun show(
        activity: Activity,
        placementId: String,
        container: ViewGroup,
        onFinish: () -> Unit
    ) {
        // A blank id ends the flow at once, on the caller's thread, without touching the SDK.
        if (placementId.isBlank()) {
            onFinish()
            return
        }
        // Weak references keep the wait for the SDK from holding the activity or view alive.
        val activityRef = WeakReference(activity)
        val containerRef = WeakReference(container)
        TopOnSdk.runWhenReady(
            10_000L,
            {
                val act = activityRef.get()
                val cur = containerRef.get()
                // If the activity or container is already gone, nothing runs, not even onFinish.
                if (act != null && cur != null && !act.isFinishing && !act.isDestroyed) {
                    load(act, placementId, cur, onFinish)
                }
            },
            {
                KLog.e("开屏广告 SDK 未就绪")
                val act = activityRef.get()
                if (act != null && !act.isFinishing && !act.isDestroyed) {
                    runOnMainThread { onFinish() }
                }
            }
        )
    }

    private fun load(
        activity: Activity,
        placementId: String,
        container: ViewGroup,
        onFinish: () -> Unit
    ) {
        // Shared by every callback and guard of this one load, so only the first end path does
        // anything.
        val finishCalled = AtomicBoolean(false)
        val activityRef = WeakReference(activity)
        val containerRef = WeakReference(container)
        // A one-slot array lets the listener read the ad that is created after it, and lets
        // finishOnce clear it.
        val adRef = arrayOfNulls<ATSplashAd>(1)
        // Both are declared first so that each runnable can refer to both guards when it calls
        // finishOnce.
        var showGuardRunnable: Runnable? = null
        var loadGuardRunnable: Runnable? = null
        showGuardRunnable = Runnable {
            KLog.e("开屏广告展示后没有关闭，离开")
            finishOnce(finishCalled, showGuardRunnable, loadGuardRunnable, adRef, activityRef, onFinish)
        }
        loadGuardRunnable = Runnable {
            KLog.e("开屏广告加载超时未回调，离开")
            finishOnce(finishCalled, showGuardRunnable, loadGuardRunnable, adRef, activityRef, onFinish)
        }

        val listener = object : ATSplashAdListener {
            override fun onAdLoaded(isTimeOut: Boolean) {
                // Cancelled right away on the callback thread, before the hop to main, so the load
                // guard cannot fire in between.
                loadGuardRunnable?.let { mainHandler.removeCallbacks(it) }
                runOnMainThread {
                    val ad = adRef[0]
                    val act = activityRef.get()
                    val group = containerRef.get()
                    KLog.i("开屏广告 onAdLoaded timeout=$isTimeOut")
                    // Shows the ad only if no end path has run yet, the load did not time out, the
                    // ad is still held and ready, and the activity is alive. Otherwise the flow
                    // finishes.
                    if (!finishCalled.get() && ad != null && !isTimeOut && act != null && group != null && !act.isFinishing && !act.isDestroyed && ad.isAdReady()) {
                        ad.show(act, group)
                    } else {
                        finishOnce(finishCalled, showGuardRunnable, loadGuardRunnable, adRef, activityRef, onFinish)
                    }
                }
            }

            override fun onNoAdError(error: AdError) {
                KLog.e("开屏广告 onNoAdError ${error.fullErrorInfo}")
                finishOnce(finishCalled, showGuardRunnable, loadGuardRunnable, adRef, activityRef, onFinish)
            }

            override fun onAdShow(adInfo: ATAdInfo) {
                KLog.i("开屏广告 onAdShow")
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_SHOW, "splash")
                // Started only once the ad is visible, so a dismiss that never arrives still ends
                // the flow after 15 seconds.
                showGuardRunnable?.let { mainHandler.postDelayed(it, SHOW_GUARD_MS) }
            }

            override fun onAdClick(adInfo: ATAdInfo) {
                KLog.i("开屏广告 onAdClick")
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_CLICK, "splash")
            }

            override fun onAdDismiss(adInfo: ATAdInfo, extra: ATSplashAdExtraInfo) {
                KLog.i("开屏广告 onAdDismiss")
                finishOnce(finishCalled, showGuardRunnable, loadGuardRunnable, adRef, activityRef, onFinish)
            }

            override fun onAdLoadTimeout() {
                KLog.e("开屏广告 onAdLoadTimeout")
                finishOnce(finishCalled, showGuardRunnable, loadGuardRunnable, adRef, activityRef, onFinish)
            }
        }

        val ad = ATSplashAd(activity, placementId, listener, 10_000)
        adRef[0] = ad
        // 按容器尺寸（无效时用屏幕尺寸）加载广告，并开启加载超时保护
        mainHandler.post(Runnable {
            // The load runs in a later main-thread message, so the flow may already have finished,
            // and the activity is checked again.
            if (finishCalled.get()) return@Runnable
            val act = activityRef.get()
            val group = containerRef.get()
            if (act == null || group == null || act.isFinishing || act.isDestroyed) {
                finishOnce(finishCalled, loadGuardRunnable, showGuardRunnable, adRef, activityRef, onFinish)
                return@Runnable
            }
            // A container not laid out yet reports 0, so a width of 0 falls back to the screen's
            // widthPixels, for example 1080.
            val w = group.width.takeIf { it > 0 } ?: act.resources.displayMetrics.widthPixels
            val h = group.height.takeIf { it > 0 } ?: act.resources.displayMetrics.heightPixels
            ad.setLocalExtra(mapOf("key_width" to w, "key_height" to h))
            loadGuardRunnable?.let { mainHandler.postDelayed(it, LOAD_GUARD_MS) }
            ad.loadAd()
        })
    }

    /** 只执行一次：移除超时保护，释放广告，并在 Activity 仍有效时回调 [onFinish]。 */
    private fun finishOnce(
        finished: AtomicBoolean,
        showGuard: Runnable?,
        loadGuard: Runnable?,
        adRef: Array<ATSplashAd?>,
        activityRef: WeakReference<Activity>,
        onFinish: () -> Unit
    ) {
        // Only the first caller passes. Later dismiss, timeout or guard calls return here.
        if (!finished.compareAndSet(false, true)) return
        showGuard?.let { mainHandler.removeCallbacks(it) }
        loadGuard?.let { mainHandler.removeCallbacks(it) }
        adRef[0] = null
        runOnMainThread {
            val act = activityRef.get()
            // If the activity is finishing or destroyed, onFinish is skipped.
            if (act != null && !act.isFinishing && !act.isDestroyed) onFinish()
        }
    }

    private fun runOnMainThread(block: () -> Unit) {
        // On the main thread the block runs inline. Otherwise it is posted to mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post { block() }
    }
}
