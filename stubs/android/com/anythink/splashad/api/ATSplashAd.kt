/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): a splash ad that is never ready.
 * loadAd (and show, should it be called) reports no fill through onNoAdError, later on the main
 * thread, so the caller's flow ends at once.
 */
package com.anythink.splashad.api

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.AdError

class ATSplashAd(
    context: Context,
    private val placementId: String,
    private val listener: ATSplashAdListener,
    fetchAdTimeout: Int,
) {
    /** Size hints for the network; nothing is rendered, so they are not kept. */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun loadAd() {
        val error = AdError.noFill(placementId)
        AdError.post { listener.onNoAdError(error) }
    }

    fun isAdReady(): Boolean = false

    fun show(activity: Activity, container: ViewGroup) = loadAd()
}
