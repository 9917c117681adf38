/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): a banner view that stays empty.
 * loadAd reports no fill through onBannerFailed on the main thread, unless the view was destroyed
 * or its listener removed first.
 */
package com.anythink.banner.api

import android.content.Context
import android.widget.FrameLayout
import com.anythink.core.api.AdError

class ATBannerView(context: Context) : FrameLayout(context) {
    private var placementId = ""
    private var listener: ATBannerListener? = null

    fun setPlacementId(placementId: String) {
        this.placementId = placementId
    }

    /** Size hints for the network; nothing is rendered, so they are not kept. */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun setBannerAdListener(listener: ATBannerListener?) {
        this.listener = listener
    }

    fun loadAd() {
        val error = AdError.noFill(placementId)
        AdError.post { listener?.onBannerFailed(error) }
    }

    fun destroy() {
        listener = null
        removeAllViews()
    }
}
