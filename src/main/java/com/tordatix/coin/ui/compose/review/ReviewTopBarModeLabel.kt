/*
 * Shows one text mode's label in the top bar. The selected mode gets a check mark, darker color
 * and semibold weight.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.tordatix.coin.vm.ReviewTextMode

@Composable
fun ReviewTopBarModeLabel(selected: Boolean, mode: ReviewTextMode) {
    Text(
        text = if (selected) "✓ ${mode.label}" else "   ${mode.label}",
        color = if (selected) Color(0xFF1A1B1F) else Color(0xFF555861),
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
    )
}
