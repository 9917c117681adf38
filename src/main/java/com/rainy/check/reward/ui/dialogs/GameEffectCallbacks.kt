/*
 * Groups eight callback lambdas into one immutable value so a caller hands over every handler
 * together; two of them also receive Int arguments.
 */
package com.rainy.check.reward.ui.dialogs

data class GameEffectCallbacks(
    val onWheelClaim: () -> Unit,
    val onWheelCancel: () -> Unit,
    val onRedPacketFinished: (Int, Int) -> Unit,
    val onDigitFlipNextAd: () -> Unit,
    val onDigitFlipTakeCurrent: () -> Unit,
    val onDigitFlipLater: () -> Unit,
    val onInflateReceipt: () -> Unit,
    val onWheelBaseRevealed: (Int) -> Unit,
)
