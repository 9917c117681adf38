/*
 * Loads one native ad for a placement and shows it inside a caller's FrameLayout, tied to the
 * activity's lifecycle. show checks the placement, registers the helper as a lifecycle observer
 * and hands off to TopOnSdk.runWhenReady. load then builds an ATNative request, and its callbacks
 * post onto the container so that renderIfReady and render change views from the container's
 * message queue. render wires the impression, click and close listeners, builds either an express
 * layout or a self-built layout, and swaps it into the container. nativeLoader, nativeAd and
 * adView are the shared state that onDestroy releases.
 */
package com.tordatix.topon.nat

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.tordatix.log.KLog
import com.tordatix.topon.TopOnSdk
import com.tordatix.topon.utils.AdUtils
import com.tordatix.utils.dp2px

/**
 * Holds only the most recent loader, ad and ad view, so one instance is meant to back one
 * container at a time.
 */
class NativeAdHelper : DefaultLifecycleObserver {

    /**
     * Kept so that renderIfReady can read the loaded ad from it after the network callback fires.
     */
    private var nativeLoader: ATNative? = null
    /**
     * Set only once an ad is actually rendered, so onDestroy has nothing to destroy here when
     * loading failed.
     */
    private var nativeAd: NativeAd? = null
    private var adView: ATNativeAdView? = null

    fun show(
        activity: ComponentActivity,
        placementId: String,
        container: FrameLayout,
        widthPx: Int,
        heightPx: Int,
        onClose: (() -> Unit)?,
    ) {
        // A blank id never reaches the SDK, and the container is collapsed so that no empty slot
        // is left on screen.
        if (placementId.isBlank()) {
            KLog.e("信息流广告位为空")
            container.visibility = View.GONE
            return
        }
        // Registered before the load starts, so onDestroy still cleans up when the ad arrives late
        // or never arrives.
        activity.lifecycle.addObserver(this)
        // Both the load lambda and the hideLayout lambda are handed over with 8_000L, and
        // runWhenReady decides which one runs.
        TopOnSdk.runWhenReady(
            8_000L,
            { load(activity, placementId, container, widthPx, heightPx, onClose) },
            { hideLayout(container) },
        )
    }

    /** SDK 未就绪：直接收起广告容器，不销毁 Activity。 */
    private fun hideLayout(layout: FrameLayout) {
        KLog.e("信息流广告 SDK 未就绪")
        layout.visibility = View.GONE
    }

    private fun load(
        activity: ComponentActivity,
        placementId: String,
        container: FrameLayout,
        widthPx: Int,
        heightPx: Int,
        onClose: (() -> Unit)?,
    ) {
        // The deferred call can arrive after the activity has gone away, and in that case no
        // request is made at all.
        if (activity.isFinishing || activity.isDestroyed) return
        nativeLoader =
            ATNative(
                activity,
                placementId,
                object : ATNativeNetworkListener {
                    override fun onNativeAdLoadFail(error: AdError) {
                        KLog.e("信息流广告 onNativeAdLoadFail ${error.fullErrorInfo}")
                        // Posting runs the view change on the container's message queue rather
                        // than inside the listener call.
                        container.post { container.visibility = View.GONE }
                    }

                    override fun onNativeAdLoaded() {
                        KLog.i("信息流广告 onNativeAdLoaded")
                        container.post { renderIfReady(activity, container, heightPx, onClose) }
                    }
                },
            )
        // The pixel size goes in as local extras under key_width and key_height, set before
        // makeAdRequest so that the request carries it.
        nativeLoader?.setLocalExtra(mapOf("key_width" to widthPx, "key_height" to heightPx))
        nativeLoader?.makeAdRequest()
    }

    /** 拉取成功但无广告 / Activity 已销毁：收起容器，不销毁 Activity。 */
    private fun renderIfReady(
        activity: ComponentActivity,
        layout: FrameLayout,
        heightPx: Int,
        onClose: (() -> Unit)?,
    ) {
        val ad = nativeLoader?.nativeAd
        // onNativeAdLoaded can still leave the loader without an ad, and the activity may finish
        // while the post waits in the queue. Either case hides the container instead of rendering.
        if (ad == null || activity.isFinishing || activity.isDestroyed) {
            layout.visibility = View.GONE
            return
        }
        // Stored so that onDestroy can release this ad later.
        nativeAd = ad
        render(activity, layout, ad, heightPx, onClose)
    }

    private fun render(
        activity: ComponentActivity,
        container: FrameLayout,
        ad: NativeAd,
        heightPx: Int,
        onClose: (() -> Unit)?,
    ) {
        // Kept in adView so that onDestroy can release it.
        val view = ATNativeAdView(activity).also { adView = it }
        ad.setNativeEventListener(
            object : ATNativeEventListener {
                override fun onAdImpressed(
                    view: ATNativeAdView,
                    adInfo: ATAdInfo,
                ) {
                    // Impressions are reported with 1 and clicks, below, with 2, both tagged as
                    // native.
                    AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_SHOW, "native")
                }

                override fun onAdClicked(
                    view: ATNativeAdView,
                    adInfo: ATAdInfo,
                ) {
                    AdUtils.printShowEcpmInfo(adInfo, AdUtils.TYPE_CLICK, "native")
                }

                override fun onAdVideoStart(view: ATNativeAdView) {
                }

                override fun onAdVideoEnd(view: ATNativeAdView) {
                }

                override fun onAdVideoProgress(
                    view: ATNativeAdView,
                    progress: Int,
                ) {
                }
            },
        )
        ad.setDislikeCallbackListener(
            object : ATNativeDislikeListener() {
                override fun onAdCloseButtonClick(
                    view: ATNativeAdView,
                    adInfo: ATAdInfo,
                ) {
                    // Closing empties and hides the container before onClose runs, so the caller
                    // sees a collapsed slot. nativeAd and adView stay held until onDestroy.
                    container.post {
                        container.removeAllViews()
                        container.visibility = View.GONE
                        onClose?.invoke()
                    }
                }
            },
        )
        // Express ads bring their own layout, so a null layout and an empty prepare info are
        // passed. Otherwise NativeAdViewBuilder builds views from the ad material and registers
        // them for prepare.
        if (ad.isNativeExpress) {
            ad.renderAdContainer(view, null)
            ad.prepare(view, ATNativePrepareInfo())
        } else {
            val builder = NativeAdViewBuilder(activity, ad)
            ad.renderAdContainer(view, builder.layout)
            ad.prepare(view, builder.prepareInfo)
        }
        // Visibility is restored because an earlier failure may have set GONE. Old children are
        // removed so that only one ad view sits in the container, at full width and heightPx tall.
        container.visibility = View.VISIBLE
        container.removeAllViews()
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removing itself stops further lifecycle calls. Clearing the fields drops the references
        // to the destroyed ad and its views.
        owner.lifecycle.removeObserver(this)
        nativeAd?.destory()
        adView?.destory()
        nativeAd = null
        adView = null
        nativeLoader = null
    }

    /**
     * Builds a vertical stack of title, image, description and call-to-action. A null material
     * leaves all three texts empty.
     */
    private class NativeAdViewBuilder(
        activity: ComponentActivity,
        ad: NativeAd,
    ) {
        val layout: LinearLayout
        val prepareInfo: ATNativePrepareInfo

        init {
            val material = ad.adMaterial
            val title = TextView(activity).apply { text = material?.title.orEmpty() }
            val desc = TextView(activity).apply { text = material?.descriptionText.orEmpty() }
            val image = ImageView(activity)
            val cta = TextView(activity).apply { text = material?.callToActionText.orEmpty() }
            layout =
                LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(title)
                    // The image gets a fixed height of dp2px(180), while the text views wrap their
                    // content.
                    addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(180)))
                    addView(desc)
                    addView(cta)
                }
            prepareInfo =
                ATNativePrepareInfo().apply {
                    setParentView(layout)
                    setTitleView(title)
                    setDescView(desc)
                    setMainImageView(image)
                    setCtaView(cta)
                    // All four views are registered as click targets, so a tap on any of them
                    // counts as an ad click.
                    setClickViewList(listOf(title, desc, image, cta))
                }
        }
    }
}
