/*
 * Parses a colour string into a Compose Color, giving null for null, blank or unparsable input.
 */
@file:JvmName("FeedActKt")

package com.tordatix.base.view.act

import androidx.compose.ui.graphics.Color

internal fun String?.toColorOrNull(): Color? = if (this.isNullOrBlank()) null else kotlin.runCatching { Color(android.graphics.Color.parseColor(this)) }.getOrNull()
