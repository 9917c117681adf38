/*
 * Click with a press animation: a tap shrinks the view a little and springs it back, and the
 * callback runs when the animation ends.
 */
package com.tordatix.utils

import android.view.View

object ViewAnimUtil {

    fun setupAnimation(view: View, callback: () -> Unit) {
        view.setOnClickListener {
            view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(80).withEndAction {
                view.animate().scaleX(1f).scaleY(1f).setDuration(80).withEndAction(callback).start()
            }.start()
        }
    }
}
