/*
 * Builds the label for the category-mode option, styled opposite to the date label. When
 * isCategoryMode is true it is bold and deep purple; otherwise it is normal weight in the primary
 * text colour.
 */
package com.tordatix.coin.ui.compose.home

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.tordatix.coin.ui.compose.theme.CapColors

internal fun homeFeedCategoryModeLabel(
    isCategoryMode: Boolean,
): @Composable (() -> Unit)? {
    return {
        val catSwTxt = "按类型展示"
        val fontWei = if (isCategoryMode) {
            FontWeight.Bold
        } else {
            FontWeight.Normal
        }

        Text(
            text = catSwTxt,
            color = if (isCategoryMode) { CapColors.deepPurple } else { CapColors.textPrimary },
            fontWeight = fontWei,
        )
    }
}
