/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): interstitial callbacks. The stand-in
 * only ever calls onInterstitialAdLoadFail and onInterstitialAdVideoError.
 */
package com.anythink.interstitial.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATInterstitialListener {
    fun onInterstitialAdLoaded()
    fun onInterstitialAdLoadFail(adError: AdError)
    fun onInterstitialAdClicked(adInfo: ATAdInfo)
    fun onInterstitialAdShow(adInfo: ATAdInfo)
    fun onInterstitialAdClose(adInfo: ATAdInfo)
    fun onInterstitialAdVideoStart(adInfo: ATAdInfo)
    fun onInterstitialAdVideoEnd(adInfo: ATAdInfo)
    fun onInterstitialAdVideoError(adError: AdError)
}
