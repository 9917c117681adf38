/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): the container a native ad renders
 * into; with no ad it stays an empty FrameLayout.
 */
package com.anythink.nativead.api

import android.content.Context
import android.widget.FrameLayout

class ATNativeAdView(context: Context) : FrameLayout(context) {
    fun destory() {
        removeAllViews()
    }
}
