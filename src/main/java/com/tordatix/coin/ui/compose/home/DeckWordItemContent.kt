/*
 * Draws one tappable word card for the expanded deck grid, taking the word from items by index.
 * The sticker carries a shared-element modifier keyed by deck and creation time, so it can animate
 * to or from any screen that builds the same key. A tap passes the whole record to
 * onOpenWordDetail.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapMotion
import com.tordatix.coin.ui.compose.theme.StickerStrokeText

// One word card in the expanded deck grid: a shared-element sticker with its label below.
@OptIn(ExperimentalSharedTransitionApi::class)
private class DeckWordItemContent(
    private val items: List<ClothesDB>,
    private val onOpenWordDetail: (ClothesDB) -> Unit,
    private val sharedTransitionScope: SharedTransitionScope,
    private val deck: HomeDeckSelection,
    private val animatedVisibilityScope: AnimatedVisibilityScope
) {

    /**
     * Called once per grid cell; an index outside items throws from the list lookup.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        val db = items[index]
        // Falls back to sourceWord when translatedWord is empty or whitespace, e.g. a blank
        // translation with source "hat" labels the card "hat".
        val label = db.translatedWord.ifBlank { db.sourceWord }
        // Indication is null, so taps draw no ripple; the interaction source is remembered so it
        // stays the same across recompositions.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onOpenWordDetail(db) }
                .padding(horizontal = 4.dp, vertical = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // sharedElement and rememberSharedContentState are SharedTransitionScope members, so
            // the chain is built inside with(sharedTransitionScope).
            val stickerMotionModifier = with(sharedTransitionScope) {
                // The key joins deck.sharedKey and createTime; the other screen must build the
                // identical string, and two words in one deck with equal createTime would share a
                // key.
                Modifier
                    .fillMaxWidth()
                    .height(176.dp)
                    .padding(10.dp)
                    .sharedElement(
                        rememberSharedContentState(
                            key = "sticker_${deck.sharedKey}_${db.createTime}"
                        ),
                        animatedVisibilityScope = animatedVisibilityScope,
                        boundsTransform = remember {
                            // Every bounds change uses the card spring, whatever the start and end
                            // bounds are.
                            BoundsTransform { _, _ -> CapMotion.cardBoundsSpring() }
                        }
                    )
            }
            // Fit keeps the whole sticker visible inside the 176dp box after its 10dp padding.
            StickerImage(
                imagePath = db.imagePath,
                contentDescription = label,
                modifier = stickerMotionModifier,
                contentScale = ContentScale.Fit
            )
            StickerStrokeText(
                text = label,
                modifier = Modifier.padding(top = 4.dp),
                fontSize = 16.sp
            )
        }
    }
}
