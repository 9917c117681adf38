/*
 * Wraps the digit-flip card in the shared welfare dialog frame, handing onCancel to the frame and
 * the title, state and both game callbacks to the card unchanged.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.rainy.check.reward.data.model.DigitFlipState

@Composable
fun BoxScope.DigitFlipGameFrame(
    onCancel: () -> Unit,
    title: String,
    state: DigitFlipState,
    onFlipNextWithAd: () -> Unit,
    onTakeCurrent: () -> Unit,
) {
    WelfareDialogFrame(onDismiss = onCancel) {
        DigitFlipGameCard(
            title = title,
            state = state,
            onFlipNextWithAd = onFlipNextWithAd,
            onTakeCurrent = onTakeCurrent,
        )
    }
}
