/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): banner callbacks. The stand-in only
 * ever calls onBannerFailed.
 */
package com.anythink.banner.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATBannerListener {
    fun onBannerLoaded()
    fun onBannerFailed(error: AdError)
    fun onBannerClicked(adInfo: ATAdInfo)
    fun onBannerShow(adInfo: ATAdInfo)
    fun onBannerClose(adInfo: ATAdInfo)
    fun onBannerAutoRefreshed(adInfo: ATAdInfo)
    fun onBannerAutoRefreshFail(error: AdError)
}
