package com.tordatix.coin.ui.compose.review

import androidx.compose.ui.graphics.Color

// ── Confetti particle model ────────────────────────────────────────────────────

/**
 * A single confetti particle.
 */
internal data class ConfettiParticle(
    val angleRad: Float,
    val speed: Float,
    val sizeDp: Float,
    val color: Color,
    val spinSpeed: Float,
    val isCircle: Boolean,
    val swayPhase: Float,
)
