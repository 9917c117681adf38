/*
 * Renders the auto-speak label for the review top bar, switching its text, colour and weight
 * together from the single autoSpeak flag.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.tordatix.coin.ui.compose.theme.CapColors

@Composable
fun ReviewTopBarAutoSpeakText(autoSpeak: Boolean) {
        // When the flag is off, leading spaces take the place of the check mark, so the wording
        // keeps roughly the same position.
        val text = if (autoSpeak) "✓ 切卡自动发音" else "   切卡自动发音"
        val color = if (autoSpeak) CapColors.deepPurple else Color(0xFF555861)
        val fontWeight = if (autoSpeak) FontWeight.SemiBold else FontWeight.Normal
        
        Text(
            text = text,
            color = color,
            fontSize = 14.sp,
            fontWeight = fontWeight
        )
    }
