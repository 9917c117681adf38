/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): splash callbacks. The stand-in only
 * ever calls onNoAdError.
 */
package com.anythink.splashad.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATSplashAdListener {
    fun onAdLoaded(isTimeOut: Boolean)
    fun onAdLoadTimeout()
    fun onNoAdError(error: AdError)
    fun onAdShow(adInfo: ATAdInfo)
    fun onAdClick(adInfo: ATAdInfo)
    fun onAdDismiss(adInfo: ATAdInfo, extra: ATSplashAdExtraInfo)
}
