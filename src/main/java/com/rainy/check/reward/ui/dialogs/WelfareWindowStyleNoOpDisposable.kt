/*
 * Result for a DisposableEffect whose dispose does nothing, for when there is nothing to clean up.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.runtime.DisposableEffectResult

internal class WelfareWindowStyleNoOpDisposable : DisposableEffectResult {
    override fun dispose() = Unit
}
