/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): native-ad show callbacks (never
 * called: the stand-in shows no ad), and the close-button callback class.
 */
package com.anythink.nativead.api

import com.anythink.core.api.ATAdInfo

interface ATNativeEventListener {
    fun onAdImpressed(view: ATNativeAdView, adInfo: ATAdInfo)
    fun onAdClicked(view: ATNativeAdView, adInfo: ATAdInfo)
    fun onAdVideoStart(view: ATNativeAdView)
    fun onAdVideoEnd(view: ATNativeAdView)
    fun onAdVideoProgress(view: ATNativeAdView, progress: Int)
}

abstract class ATNativeDislikeListener {
    abstract fun onAdCloseButtonClick(view: ATNativeAdView, adInfo: ATAdInfo)
}
