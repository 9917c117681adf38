/*
 * Lays out the word face of a quiz card: the display word in bold white with a soft shadow, and
 * the word's phonetic below it when there is one. It is an extension on AnimatedVisibilityScope,
 * so it can only be called inside an AnimatedVisibility content block, though the shown code does
 * not use the scope itself.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordatix.coin.db.ClothesDB

/**
 * displayWord is shown exactly as passed rather than read from word, so the caller picks the text;
 * word supplies only the phonetic.
 */
@Composable
    fun AnimatedVisibilityScope.QuizWordContent(
        displayWord: String,
        word: ClothesDB
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // A long word wraps to at most two lines and then ends in an ellipsis; the shadow sits
            // 2px lower with a 6px blur.
            Text(
                text = displayWord,
                fontSize = 24.sp,
                fontWeight = FontWeight.ExtraBold,
                color = Color.White,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    shadow = Shadow(
                        color = Color(0x28000000),
                        offset = Offset(0f, 2f),
                        blurRadius = 6f
                    )
                )
            )

            // isNotBlank also skips phonetics made only of whitespace, and because the spacer is
            // inside this check, no 4dp gap is left when the phonetic is missing.
            if (word.phonetic.isNotBlank()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = word.phonetic,
                    fontSize = 13.sp,
                    color = Color(0xE6FFFFFF)
                )
            }
        }
    }
