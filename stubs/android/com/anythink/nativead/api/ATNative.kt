/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): a native-ad loader that never has an
 * ad. makeAdRequest reports no fill through onNativeAdLoadFail later on the main thread, and
 * nativeAd stays null.
 */
package com.anythink.nativead.api

import android.content.Context
import com.anythink.core.api.AdError

class ATNative(
    context: Context,
    private val placementId: String,
    private val listener: ATNativeNetworkListener,
) {
    val nativeAd: NativeAd?
        get() = null

    /** Size hints for the network; nothing is rendered, so they are not kept. */
    fun setLocalExtra(extra: Map<String, Any>) {}

    fun makeAdRequest() {
        val error = AdError.noFill(placementId)
        AdError.post { listener.onNativeAdLoadFail(error) }
    }
}
