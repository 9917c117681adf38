/*
 * Builds a flat upload record from an ad's show or click info, logs it, and hands it to one
 * registered callback. It also converts ad info into the app's own lighter ATAdInfo. Call
 * registerAd before events arrive, or they are only logged; a later registration replaces the
 * earlier one.
 */
package com.tordatix.topon.utils

import com.anythink.core.api.ATAdInfo
import com.tordatix.log.KLog
import com.tordatix.topon.bean.AdUploadInfo

class AdUtils {

    companion object {

        /**
         * Single shared sink for all ad types. It stays null until registerAd is called.
         */
        var action:((AdUploadInfo)->Unit) ?= null

        const val TYPE_SHOW = 1 //曝光

        const val TYPE_CLICK = 2 //点击

        const val RIT_BANNER: String = "banner"
        const val RIT_INTERSTITIAL: String = "interstitial"
        const val RIT_NATIVE: String = "native"
        const val RIT_REWARD: String = "rewardVideo"
        const val RIT_SPLASH: String = "splash"

        /**
         * Missing text fields become empty strings. Any exception while building the record or
         * inside the callback is caught and logged, so it never reaches the caller.
         */
        fun printShowEcpmInfo(adInfo: ATAdInfo?,type:Int,ritType: String = RIT_REWARD) {
            if(adInfo == null) return
            try {
                val info = AdUploadInfo(
                    adInfo?.showId ?: "",
                    adInfo?.networkName ?: "", adInfo?.networkPlacementId ?: "", adInfo.ecpm,
                    adInfo!!.isHeaderBiddingAdsource,ritType, adInfo.channel ?: "", type
                )
                KLog.i("adInfo:$info")
                action?.invoke(info)
            } catch (ex: Throwable) {
                KLog.e("打印失败:$ex")
            }
        }

        fun registerAd(action: (AdUploadInfo) -> Unit) {
            this.action = action
        }
    }
}

// ATAdInfo转换工具方法
fun ATAdInfo?.toAtAdInfo(ritType: String = AdUtils.RIT_REWARD): com.tordatix.topon.ATAdInfo? {
    // Null input yields null rather than an empty record.
    if (this == null) return null
    return com.tordatix.topon.ATAdInfo(
        this.ecpm,
        this.networkName,
        this.networkPlacementId,
        this.showId,
        this.channel,
        ritType
    )
}
