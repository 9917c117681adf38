/*
 * Fixed colors for the Cap skin. Two helpers map a category name or a timestamp onto one of ten
 * card tints, so the same input always gets the same tint.
 */
package com.tordatix.coin.ui.compose.theme

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

/** Palette + glass + accents for the Compose Cap skin. */
object CapColors {
    val pageBg = Color(0xFFE1E3FF)
    val dotColor = Color.White

    val textPrimary = Color(0xFF000000)
    val textSecondary = Color(0xCC000000)
    val textHint = Color(0x99000000)

    val accentPurple = Color(0xFF9382FB)
    val deepPurple = Color(0xFF402EAF)

    val glassFillTop = Color(0x99FFFFFF)
    val glassFillBottom = Color(0x4DFFFFFF)
    val glassStroke = Color(0xCCFFFFFF)

    /** Tint behind small labels (chips) on the glass cards. */
    val chipBg = Color(0x1F402EAF)

    /** Soft pastel card colors, picked by category name or by day. */
    val CardPalette = listOf(
        Color(0xFFE8F0FF),
        Color(0xFFFFD4E5),
        Color(0xFFFFE5D4),
        Color(0xFFFFD9E9),
        Color(0xFFFCE3D7),
        Color(0xFFE9F0FF),
        Color(0xFFDFF8E7),
        Color(0xFFFFF0D4),
        Color(0xFFE8F5E9),
        Color(0xFFFCE4EC),
    )

    fun cardColorForCategory(categoryName: String): Color {
        // The remainder keeps the hash's sign, so abs folds it into range: a hash of -23 gives -3,
        // then index 3.
        val idx = abs(categoryName.hashCode() % CardPalette.size)
        return CardPalette[idx]
    }

    fun cardColorForDate(dateMillis: Long): Color {
        // Integer division turns epoch millis into whole days, so all times within one UTC day
        // share a tint.
        val days = (dateMillis / (24 * 60 * 60 * 1000)).toInt()
        // floorMod keeps days before 1970 in range: day -1 maps to index 9.
        val idx = Math.floorMod(days, CardPalette.size)
        return CardPalette[idx]
    }
}
