/*
 * Holds fixed Compose item contents for a lazy list: a centred hint line and a bold section title.
 * Each is a lambda built once at file level, so every list that passes it as item content shares
 * the same instance and nothing is rebuilt per call.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 固定文本，无状态依赖，复用单例。 */

internal val complaintScreenHintLine: (@Composable LazyItemScope.() -> Unit) = {
    Text(
        text = "提交后可在这里查看进度",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 28.dp),
        color = hintColor,
        fontSize = 13.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * Padded only at the start, unlike the centred hint line above, so it reads as a left-aligned
 * heading with more space above it than below.
 */
internal val complaintScreenRecordTitle: (@Composable LazyItemScope.() -> Unit) = {
    Text(
        text = "处理记录",
        modifier = Modifier.padding(start = 20.dp, top = 20.dp, bottom = 8.dp),
        color = subColor,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
    )
}
