/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): native-ad load callbacks. The
 * stand-in only ever calls onNativeAdLoadFail.
 */
package com.anythink.nativead.api

import com.anythink.core.api.AdError

interface ATNativeNetworkListener {
    fun onNativeAdLoaded()
    fun onNativeAdLoadFail(error: AdError)
}
