/*
 * Draws one vocabulary entry of a lazy list as a rounded white chip holding a small sticker image
 * and its word. Tapping the chip speaks the entry. The entry is read by index from the shared
 * list. The displayed text also serves as the image's content description, so the two always
 * match.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage

internal class ClothesItem(
    private val items: List<ClothesDB>,
    private val onSpeakWord: (ClothesDB) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val db = items[index]
        val translatedWord = db.translatedWord
        // Falls back to the source word when there is no translation.
        val s = if (translatedWord.isBlank()) db.sourceWord else translatedWord
        // Keyed on the callback and the entry, so the same SpeakWordAction is kept across
        // recompositions until either changes.
        val onSpeak = remember(onSpeakWord, db) {
            SpeakWordAction(onSpeakWord, db)
        }
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(18.dp))
                .background(Color.White)
                .border(1.dp, Color.White, RoundedCornerShape(18.dp))
                .clickable(onClick = onSpeak)
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The image is fixed at 24 dp and scaled with Fit, so larger sources shrink without
            // cropping.
            StickerImage(
                imagePath = db.imagePath,
                contentDescription = s,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = s,
                color = Color(4280099113L),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
