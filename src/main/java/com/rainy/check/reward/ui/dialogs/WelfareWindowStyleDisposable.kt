/*
 * Cleanup result for a window styling effect: dispose removes the given layout listener from the
 * decor view and clears the decor's window insets listener, undoing both hooks together.
 */
package com.rainy.check.reward.ui.dialogs

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.ViewCompat

internal class WelfareWindowStyleDisposable(
    private val decor: View,
    private val layoutListener: View.OnLayoutChangeListener
) : DisposableEffectResult {
    override fun dispose() {
        decor.removeOnLayoutChangeListener(layoutListener)
        ViewCompat.setOnApplyWindowInsetsListener(decor, null)
    }
}
