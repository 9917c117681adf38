/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): the error every load of the stand-in
 * reports, since it never serves an ad. No-fill answers and the helpers that post them live here.
 */
package com.anythink.core.api

import android.os.Handler
import android.os.Looper

class AdError(val code: String, val desc: String) {
    val fullErrorInfo: String
        get() = "code:$code, desc:$desc"

    override fun toString(): String = fullErrorInfo

    internal companion object {
        private val main = Handler(Looper.getMainLooper())

        /** The answer to every request: this build carries no ad network. */
        fun noFill(placementId: String) =
            AdError("4001", "no fill: the stand-in ad SDK serves no ads (placement $placementId)")

        /** Delivers a callback later on the main thread, as the SDK's callbacks arrive. */
        fun post(block: () -> Unit) {
            main.post(block)
        }
    }
}
