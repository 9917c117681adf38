/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): the views a self-rendered native ad
 * binds its material and clicks to. The stand-in has no ad to bind, so the setters keep nothing.
 */
package com.anythink.nativead.api

import android.view.View

class ATNativePrepareInfo {
    fun setParentView(view: View) {}
    fun setTitleView(view: View) {}
    fun setDescView(view: View) {}
    fun setMainImageView(view: View) {}
    fun setCtaView(view: View) {}
    fun setClickViewList(views: List<View>) {}
}
