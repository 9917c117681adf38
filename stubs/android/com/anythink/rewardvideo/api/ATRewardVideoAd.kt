/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): a rewarded video that is never ready
 * and never rewards. load reports no fill through onRewardedVideoAdFailed, show reports
 * onRewardedVideoAdPlayFailed; both arrive later on the main thread.
 */
package com.anythink.rewardvideo.api

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError

class ATRewardVideoAd(context: Context, private val placementId: String) {
    private var listener: ATRewardVideoListener? = null

    val isAdReady: Boolean
        get() = false

    fun setAdListener(listener: ATRewardVideoListener?) {
        this.listener = listener
    }

    fun load() {
        val error = AdError.noFill(placementId)
        AdError.post { listener?.onRewardedVideoAdFailed(error) }
    }

    fun show(activity: Activity) {
        val error = AdError.noFill(placementId)
        AdError.post { listener?.onRewardedVideoAdPlayFailed(error, ATAdInfo()) }
    }
}
