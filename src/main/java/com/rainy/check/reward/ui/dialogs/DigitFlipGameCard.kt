/*
 * Renders the digit-flip reward card: a centred title, the masked coin amount, and actions to flip
 * the next digit after an ad or take the current coins, with a red-packet image overlapping the
 * card's top edge. The state feeds both the amount and the actions, while the two callbacks pass
 * straight through to the actions.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.check.reward.data.model.DigitFlipState
import com.rainy.check.reward.ui.WelfareLooks
import com.rainy.check.reward.ui.welfareTextPrimary

@Composable
internal fun DigitFlipGameCard(
    title: String,
    state: DigitFlipState,
    onFlipNextWithAd: () -> Unit,
    onTakeCurrent: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(0.88f),
        contentAlignment = Alignment.TopStart,
    ) {
        // The card starts 96dp below the top of the box, leaving room for the image, and its
        // content starts another 78dp inside so the title clears the lower part of the image.
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 96.dp).welfareDialogCard()
                .padding(top = 78.dp, bottom = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 28.dp),
                color = welfareTextPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(14.dp))
            MaskedCoinAmount(state)
            Spacer(Modifier.height(22.dp))
            // Only these values from the state reach the actions, while the masked amount above
            // reads the whole state.
            DigitFlipDialogActions(
                isTask = state.canFlipMore,
                cardName = state.nextPlaceName,
                coins = state.currentCoins,
                onFlipNextWithAd = onFlipNextWithAd,
                onTakeCurrent = onTakeCurrent,
            )
        }
        // Declared after the column so the box draws it above the card; TopCenter places it over
        // the 96dp gap left above the card.
        Image(
            painter = painterResource(WelfareLooks.current.dialogHongbao),
            contentDescription = "红包",
            modifier = Modifier
                .align(Alignment.TopCenter)
                .size(width = 176.dp, height = 196.dp),
            contentScale = ContentScale.Fit,
        )
    }
}
