/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): the loaded native ad and its
 * material, as the SDK hands them out. The stand-in loads none, so nothing implements these.
 */
package com.anythink.nativead.api

import android.view.View

interface NativeAd {
    val isNativeExpress: Boolean
    val adMaterial: ATNativeMaterial?
    fun setNativeEventListener(listener: ATNativeEventListener)
    fun setDislikeCallbackListener(listener: ATNativeDislikeListener)
    fun renderAdContainer(view: ATNativeAdView, selfRenderView: View?)
    fun prepare(view: ATNativeAdView, info: ATNativePrepareInfo)
    fun destory()
}

interface ATNativeMaterial {
    val title: String?
    val descriptionText: String?
    val callToActionText: String?
}
