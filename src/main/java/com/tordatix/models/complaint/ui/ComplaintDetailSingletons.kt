package com.tordatix.models.complaint.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** 可复用的单例 item content */

internal val complaintDetailIntroLine: (@Composable LazyItemScope.() -> Unit) = {
    IntroLine()
}
