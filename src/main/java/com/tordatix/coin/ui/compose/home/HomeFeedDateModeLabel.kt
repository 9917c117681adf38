/*
 * Builds the label for the date-mode option of the feed toggle. When isCategoryMode is false it is
 * bold and deep purple; otherwise it is normal weight in the primary text colour, the reverse of
 * the category label.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.tordatix.coin.ui.compose.theme.CapColors

internal fun homeFeedDateModeLabel(
    isCategoryMode: Boolean,
): @Composable (() -> Unit)? {
    return {
        val dateSwTxt = "按日期展示"
        val fontWei = if (!isCategoryMode) {
            FontWeight.Bold // 如果在日期模式，这个是选中态
        } else {
            FontWeight.Normal
        }
        Text(
            text = dateSwTxt,
            color = if (!isCategoryMode) { CapColors.deepPurple } else { CapColors.textPrimary },
            fontWeight = fontWei,
        )
    }
}
