/*
 * Bundles one programmatic swipe request: word creation time, LEFT or RIGHT direction, and token.
 */
package com.tordatix.coin.ui.compose.review

internal data class ProgrammaticSwipeRequest(
    val wordCreateTime: Long,
    val direction: ProgrammaticSwipeDir,
    val token: Long,
)
