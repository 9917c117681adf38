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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.check.reward.ui.welfareAccent
import com.rainy.check.reward.ui.welfareCardBg
import com.rainy.check.reward.ui.welfareDialogBg
import com.rainy.check.reward.ui.welfareGold
import com.rainy.check.reward.ui.welfareInk
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary
import com.rainy.check.reward.ui.welfareVipRedeemCardBrush
import com.rainy.check.reward.ui.feel.WelfareFeel
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.EventCreateUtil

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
                        coins = balanceState,
                        onRedeem = redeem,
                        onDismiss = close
                    )
                }
            }
        }.show(act)
    }
}

/*
 * Renders a bottom-sheet body for trading coins for VIP membership tiers: a title row with a close
 * button, a horizontally scrolling row of tier cards, a benefits line and one call-to-action
 * button. VipRedeemSheetContent holds the only state, the selected tier id. It passes each card a
 * selected flag and a click handler that rewrites that id. The selected offer and the caller's
 * coin balance then decide the button text, and whether a click calls onRedeem with the tier id or
 * logs a shortfall and calls onDismiss. vipCardDuration turns a tier's day count into each card's
 * headline.
 */
/**
 * Card art for every non-permanent tier; the permanent tier uses PermanentVipCardGradient instead.
 */
private val VipCardGradient: Brush = welfareVipRedeemCardBrush

private val PermanentVipCardGradient: Brush =
    Brush.linearGradient(
        listOf(Color(0xFFFCD783), Color(0xFFE5B84A), Color(0xFFD4A017)),
    )

/**
 * The fixed width gives every card in the scrolling row the same size whatever its text.
 */
private val VipOptionCardWidth = 136.dp
/**
 * These two heights reserve room for the savings line and the coin line even when their text is
 * left out, so all cards keep the same layout.
 */
private val VipCardLabelLineHeight = 20.dp
private val VipCardCoinLineHeight = 18.dp

/**
 * Draws one tier card: a gradient art block with the duration headline, then a savings line and a
 * coin-price line. The caller owns selection; the card only shows it through its border and
 * reports taps through onClick.
 */
@Composable
private fun VipRedeemOptionCard(
    offer: VipRedeemEngine.Offer,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // The permanent tier is recognised only by the id "permanent". That flag switches the
    // gradient, the selected border colour and which text fills the two lower lines.
    val permanent = offer.tier.id == "permanent"
    val gradient = if (permanent) PermanentVipCardGradient else VipCardGradient
    Column(
        modifier =
            Modifier
                .width(VipOptionCardWidth)
                .clip(RoundedCornerShape(16.dp))
                .background(welfareCardBg)
                .then(
                    if (selected) {
                        // Selected cards get a 2 dp border, gold for the permanent tier and the
                        // accent colour otherwise; unselected cards keep a faint 1 dp white
                        // border.
                        Modifier.border(
                            2.dp,
                            if (permanent) welfareGold else welfareAccent,
                            RoundedCornerShape(16.dp),
                        )
                    } else {
                        Modifier.border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(16.dp))
                    },
                )
                .clickable(onClick = onClick)
                .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(80.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(gradient),
        ) {
            // Large translucent watermark anchored to the bottom-end corner and pushed 8 dp
            // further out; the Box's clip cuts off the part that overflows.
            Text(
                text = "VIP",
                color = welfareInk.copy(alpha = 0.35f),
                fontSize = 36.sp,
                lineHeight = 40.sp,
                fontWeight = FontWeight.Black,
                modifier = Modifier.align(Alignment.BottomEnd).offset(8.dp, 8.dp),
            )
            // SpaceBetween pins the small label row to the top of the 80 dp block and the duration
            // headline to its bottom.
            Column(
                modifier = Modifier.fillMaxSize().padding(start = 12.dp, end = 12.dp, top = 11.5.dp, bottom = 12.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "VIP",
                        color = welfareInk,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = "会员卡",
                        color = welfareInk,
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                Text(
                    text = vipCardDuration(offer.tier.days),
                    color = welfareInk,
                    fontSize = 20.sp,
                    lineHeight = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Box keeps its fixed height even when empty, so a permanent card with no savings
            // text stays level with the others.
            Box(
                Modifier.fillMaxWidth().height(VipCardLabelLineHeight),
                contentAlignment = Alignment.Center,
            ) {
                if (!permanent) {
                    // With savePercent 25 this shows "省 25%" in gold. With 0 or less it shows
                    // "今天就能换" in the secondary colour.
                    Text(
                        text = if (offer.savePercent > 0) "省 ${offer.savePercent}%" else "今天就能换",
                        color = if (offer.savePercent > 0) welfareGold else welfareTextSecondary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            Box(
                Modifier.fillMaxWidth().height(VipCardCoinLineHeight),
                contentAlignment = Alignment.Center,
            ) {
                // A non-permanent tier shows its price only when coinCost is positive, so a
                // zero-cost tier leaves this line blank. The permanent tier shows its tier label
                // here instead, though its coinCost still drives the button below.
                if (!permanent && offer.coinCost > 0) {
                    Text(
                        text = "${offer.coinCost} 金币",
                        color = welfareGold,
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.SemiBold,
                    )
                } else if (permanent) {
                    Text(
                        text = offer.tier.label,
                        color = welfareTextSecondary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Public sheet body. onRedeem receives the selected tier id. onDismiss is called by the close
 * button, and by the main button when the redemption cannot go ahead.
 */
@Composable
fun VipRedeemSheetContent(
    offers: List<VipRedeemEngine.Offer>,
    coins: Long,
    onRedeem: (tierId: String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Draws nothing for an empty list; this also guards the offers.first() calls below, which
    // would throw on an empty list.
    if (offers.isEmpty()) return

    // Preselect the first enabled tier, falling back to the first offer.
    val selectedId =
        remember(offers) {
            // Keyed on offers, so a new list resets the selection. If no offer is enabled, the
            // first offer is selected anyway.
            mutableStateOf(offers.firstOrNull { it.enabled }?.tier?.id ?: offers.first().tier.id)
        }
    // Recomputed on every recomposition, and falls back to the first offer if the stored id
    // matches none.
    val selectedOffer = offers.firstOrNull { it.tier.id == selectedId.value } ?: offers.first()

    val context = LocalContext.current

    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(welfareDialogBg)
                .navigationBarsPadding()
                .padding(top = 32.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(32.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Box(Modifier.fillMaxWidth().padding(horizontal = 24.dp), contentAlignment = Alignment.TopStart) {
            Text(
                text = "兑换会员卡",
                color = welfareTextPrimary,
                fontSize = 24.sp,
                lineHeight = 32.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.6.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth(),
            )
            // The remembered interaction source with indication = null gives the close button no
            // ripple; a tap plays WelfareFeel.tap before onDismiss.
            val closeInteraction = remember { MutableInteractionSource() }
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = 0.1f))
                        .clickable(interactionSource = closeInteraction, indication = null) {
                            WelfareFeel.tap(context)
                            onDismiss()
                        },
                contentAlignment = Alignment.Center,
            ) {
                Text("✕", color = welfareTextSecondary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }

        // Padding comes after horizontalScroll, so the 24 dp insets belong to the scrolled content
        // and move with the cards.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(start = 24.dp, end = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // A card click plays tap feedback and stores that card's tier id. The next
            // recomposition moves the border and recomputes selectedOffer, the shortfall and the
            // button text.
            offers.forEach { offer ->
                VipRedeemOptionCard(
                    offer = offer,
                    selected = offer.tier.id == selectedId.value,
                    onClick = {
                        WelfareFeel.tap(context)
                        selectedId.value = offer.tier.id
                    },
                )
            }
        }

        // Example: coinCost 500 and coins 320 give a shortfall of 180; coins 600 give -100, which
        // is clamped to 0.
        val shortfall = (selectedOffer.coinCost - coins).coerceAtLeast(0L)
        // An owned permanent tier is detected only by an exact match of blockReason against this
        // text. Other blockReason values and the enabled flag do not affect the button.
        val permanentOwned = selectedOffer.blockReason == "已经是永久会员啦"
        val canRedeem = shortfall == 0L && !permanentOwned
        // Priority runs from the owned state, to redeem, to the shortfall text. A shortfall of 180
        // reads "还差 180 金币".
        val cta =
            when {
                permanentOwned -> selectedOffer.blockReason ?: "已经是永久会员啦"
                canRedeem -> "立即兑换"
                else -> "还差 $shortfall 金币"
            }

        Text(
            text = "会员权益 · 去广告",
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            color = welfareTextSecondary,
            fontSize = 13.sp,
            lineHeight = 18.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Medium,
        )
        // The button is always enabled, so every state is clickable and the click handler branches
        // on canRedeem instead.
        WelfareDialogPrimaryCta(
            text = cta,
            enabled = true,
            onClick = {
                if (canRedeem) {
                    onRedeem(selectedOffer.tier.id)
                } else {
                    // The shortfall event is logged only when coins are short, not for an owned
                    // permanent tier; both paths then close the sheet.
                    if (!permanentOwned) {
                        EventCreateUtil.event(TrackingEvent.WELFARE_REDEEM_COINS_SHORT)
                    }
                    onDismiss()
                }
            },
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            pulse = true,
        )
    }
}

/**
 * Thresholds are checked from the top down, so each one covers a range: 120 gives "三个月", 45 gives
 * "一个月" and 7 gives "7 天".
 */
private fun vipCardDuration(days: Int): String =
    when {
        // Any count at or above 36500 shows "永久".
        days >= 36500 -> "永久"
        days >= 90 -> "三个月"
        days >= 30 -> "一个月"
        else -> "$days 天"
    }
