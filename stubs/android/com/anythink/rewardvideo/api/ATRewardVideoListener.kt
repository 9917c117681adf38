/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): rewarded-video callbacks. The
 * stand-in only ever calls onRewardedVideoAdFailed and onRewardedVideoAdPlayFailed; onReward never
 * comes.
 */
package com.anythink.rewardvideo.api

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

interface ATRewardVideoListener {
    fun onRewardedVideoAdLoaded()
    fun onRewardedVideoAdFailed(error: AdError)
    fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo)
    fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo)
    fun onRewardedVideoAdPlayFailed(error: AdError, adInfo: ATAdInfo)
    fun onRewardedVideoAdClosed(adInfo: ATAdInfo)
    fun onReward(adInfo: ATAdInfo)
    fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo)
}
