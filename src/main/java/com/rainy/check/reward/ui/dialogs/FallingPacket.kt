/*
 * Immutable record of one falling packet: its id, xFrac and its duration in milliseconds.
 */
package com.rainy.check.reward.ui.dialogs

internal data class FallingPacket(
    val id: Int,
    val xFrac: Float,
    val durationMs: Int,
)
