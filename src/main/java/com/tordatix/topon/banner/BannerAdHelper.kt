/*
 * Loads one banner into a given container and tears it down when the activity is destroyed. show
 * rejects a blank placement, registers this helper as a lifecycle observer of the activity, then
 * passes load and a hide-on-failure callback to TopOnSdk.runWhenReady with 8000. load builds an
 * ATBannerView sized from dp, attaches it and starts loading. A load failure, a close or an SDK
 * that is not ready all hide the container. bannerView is the only state, shared by load and
 * onDestroy.
 */
package com.tordatix.topon.banner

import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.anythink.banner.api.ATBannerListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.tordatix.log.KLog
import com.tordatix.topon.TopOnSdk
import com.tordatix.topon.utils.AdUtils

/**
 * Banner 广告加载助手。
 */
class BannerAdHelper : DefaultLifecycleObserver {

    /**
     * Current banner; load destroys any previous one before replacing it, and onDestroy clears it.
     */
    private var bannerView: ATBannerView? = null

    /**
     * Unregisters first, then detaches the listener before destroy, so later SDK callbacks cannot
     * post to the container.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        bannerView?.let {
            it.setBannerAdListener(null)
            it.destroy()
        }
        bannerView = null
    }

    fun show(
        activity: ComponentActivity,
        container: FrameLayout,
        placementId: String,
        widthDp: Int,
        heightDp: Int,
    ) {
        // A blank ID hides the container and returns before observer registration, so nothing is
        // left to clean up.
        if (placementId.isBlank()) {
            KLog.e("Banner 广告位为空")
            container.visibility = View.GONE
            return
        }
        // Registered before the wait, so the activity being destroyed during it still triggers
        // cleanup.
        activity.lifecycle.addObserver(this)

        TopOnSdk.runWhenReady(
            8000L,
            { load(activity, container, placementId, widthDp, heightDp) },
            {
                KLog.e("Banner 广告 SDK 未就绪")
                container.visibility = View.GONE
            },
        )
    }

    /**
     * @param widthDp  广告宽度 dp
     * @param heightDp 广告高度 dp
     */
    private fun load(
        activity: ComponentActivity,
        container: FrameLayout,
        placementId: String,
        widthDp: Int,
        heightDp: Int,
    ) {
        // Guards against load running after the activity has finished or been destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        val density = activity.resources.displayMetrics.density

        // 如果之前有没销毁的 bannerView，先销毁（防止无限制创建）
        bannerView?.destroy()

        val view = ATBannerView(activity)
        bannerView = view
        view.setPlacementId(placementId)

        // Example: 320x50 dp at density 2.75 gives 880x137 px, because toInt truncates 137.5.
        val widthPx = (widthDp * density).toInt()
        val heightPx = (heightDp * density).toInt()
        // The SDK receives the size in pixels, not dp, through these local extra keys.
        view.setLocalExtra(mapOf(
            "key_width" to widthPx,
            "key_height" to heightPx
        ))

        view.setBannerAdListener(object : ATBannerListener {
            // Refreshes and shows log ECPM with type 1; clicks use type 2.
            override fun onBannerAutoRefreshed(adInfo: ATAdInfo) {
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_SHOW, "banner")
            }

            override fun onBannerAutoRefreshFail(error: AdError) {
                KLog.e("Banner 广告 onBannerAutoRefreshFail ${error.fullErrorInfo}")
            }

            override fun onBannerFailed(error: AdError) {
                KLog.e("Banner 广告 onBannerFailed ${error.fullErrorInfo}")
                // Posting to the container runs the visibility change on the UI thread, whatever
                // thread the callback arrives on.
                container.post {
                    container.visibility = View.GONE
                }
            }

            override fun onBannerLoaded() {
                KLog.i("Banner 广告 onBannerLoaded")
            }

            override fun onBannerShow(adInfo: ATAdInfo) {
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_SHOW, "banner")
            }

            override fun onBannerClose(adInfo: ATAdInfo) {
                KLog.i("Banner 广告 onBannerClose")
                container.post {
                    container.visibility = View.GONE
                }
            }

            override fun onBannerClicked(adInfo: ATAdInfo) {
                AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_CLICK, "banner")
            }
        })

        // Clears any earlier banner from the container; the new view fills the parent width but
        // keeps the converted pixel height.
        container.removeAllViews()
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)
        container.addView(view, lp)
        // Called last, so the listener is set and the view attached before any result arrives.
        view.loadAd()
    }
}
