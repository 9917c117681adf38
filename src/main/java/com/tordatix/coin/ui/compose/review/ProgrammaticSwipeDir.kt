package com.tordatix.coin.ui.compose.review

// ── Programmatic swipe models ──────────────────────────────────────────────

internal enum class ProgrammaticSwipeDir { LEFT, RIGHT }
