/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): an interstitial that is never ready.
 * load reports no fill through onInterstitialAdLoadFail, show reports onInterstitialAdVideoError;
 * both arrive later on the main thread.
 */
package com.anythink.interstitial.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.AdError

class ATInterstitial(context: Context, private val placementId: String) {
    private var listener: ATInterstitialListener? = null

    val isAdReady: Boolean
        get() = false

    fun setAdListener(listener: ATInterstitialListener?) {
        this.listener = listener
    }

    fun load() {
        val error = AdError.noFill(placementId)
        AdError.post { listener?.onInterstitialAdLoadFail(error) }
    }

    fun show(activity: Activity) {
        val error = AdError.noFill(placementId)
        AdError.post { listener?.onInterstitialAdVideoError(error) }
    }
}
