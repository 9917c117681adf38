/*
 * Shows a bottom sheet of VIP redeem offers drawn by Compose inside the dialog layout, and skips
 * the dialog entirely when there are no offers. The offers and coin balance live in Compose state
 * remembered inside the sheet. A redeem tap calls onRedeem; on true the sheet closes, otherwise it
 * reloads the offers through refreshOffers and the balance from UserRepository so the sheet
 * redraws with fresh data.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentActivity
import com.rainy.check.R
import com.rainy.check.databinding.DialogVipRedeemBinding
import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.engine.VipRedeemEngine
import com.tordatix.dialog.bottomDialog

internal class VipRedeemDialog {
    fun show(
        act: FragmentActivity,
        offers: List<VipRedeemEngine.Offer>,
        balance: Long,
        onRedeem: (tierId: String) -> Boolean,
        refreshOffers: () -> List<VipRedeemEngine.Offer>
    ) {
        // With an empty list the method returns before any dialog is built.
        if (offers.isEmpty()) return

        bottomDialog {
            setLayout(R.layout.dialog_vip_redeem)
            setRadius(16f)
            setDimAmount(0.28f)
            // The composition is disposed when the view tree's lifecycle is destroyed, so it does
            // not outlive the dialog.
            setAction { binding: DialogVipRedeemBinding, dialog ->
                binding.composeView.setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )
                binding.composeView.setContent {
                    // These states take the arguments only on first composition; after that only a
                    // failed redeem changes them.
                    var offersState by remember { mutableStateOf(offers) }
                    var balanceState by remember { mutableStateOf(balance) }
                    // On a failed redeem the sheet stays open and reloads offers and coin balance.
                    val redeem: (String) -> Unit = remember(onRedeem, dialog, refreshOffers) {
                        { tierId: String ->
                            if (onRedeem(tierId)) {
                                // The dialog reference is nullable, so with no dialog nothing is
                                // dismissed.
                                dialog?.dismiss()
                            } else {
                                offersState = refreshOffers()
                                balanceState = UserRepository.get().coins()
                            }
                        }
                    }
                    // Keyed on dialog so the same lambda is kept across recompositions.
                    val close: () -> Unit = remember(dialog) {
                        { dialog?.dismiss() }
                    }
                    VipRedeemSheetContent(
                        offers = offersState,
                        balance = balanceState,
                        onRedeem = redeem,
                        onClose = close
                    )
                }
            }
        }.show(act)
    }
}
