/*
 * Holds a per-second countdown in composition state; remember and the effect share the key
 * totalSec, so a new value resets the count and restarts the loop, and a negative value starts and
 * stays at 0.
 */
package com.rainy.check.reward.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay

/** 冷却倒计时：从 [totalSec] 每秒减一到 0；新值到来时重新开始 */
@Composable
fun rememberCooldownRemain(totalSec: Int): Int {
    var remain by remember(totalSec) { mutableIntStateOf(totalSec.coerceAtLeast(0)) }
    LaunchedEffect(totalSec) {
        while (remain > 0) {
            delay(1_000L)
            remain -= 1
        }
    }
    return remain
}
