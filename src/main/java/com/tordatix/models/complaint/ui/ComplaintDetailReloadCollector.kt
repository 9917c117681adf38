/*
 * Watches a stream of integer positions and calls onReload when the value returns to 0 after
 * having gone above 2. leftTop carries that state from one emission to the next.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class ComplaintDetailReloadCollector<T>(
    private val onReload: () -> Unit,
    private val leftTop: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Values of 1 or 2 do not set the flag, so small moves near the top never cause a reload.
        if (value > 2) {
            leftTop.value = true
        }
        // Reload once the list is scrolled back to the top after having left it
        if (leftTop.value && value == 0) {
            // Clearing the flag before reloading means repeated zeros give only one reload per
            // trip away from the top.
            leftTop.value = false
            onReload()
        }
    }
}
