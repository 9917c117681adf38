/*
 * Renders OtherEntry from a shared MutableState<Boolean> holding whether it is open, plus a
 * callback that takes a String. The body reads the state's value during composition, which
 * subscribes this item to that state. It then passes a cached toggle that flips the same state, so
 * a click writes the value and this item recomposes with the new flag.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class OtherItemContent(
    private val othersOpen: MutableState<Boolean>,
    private val onProblem: (String) -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Nothing to recompose when the caller reports unchanged inputs
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1103435254, changed, -1,
                    "com.tordatix.models.complaint.ui.ComplaintScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComplaintScreen.kt:88)"
                )
            }
            val open = othersOpen.value
            composer.startReplaceGroup(-508368908)
            // Reuse the toggle handler unless the state holder changed
            val invalid = composer.changed(othersOpen)
            val state = othersOpen
            var remembered = composer.rememberedValue()
            // The toggle is keyed only on the state holder, not on its value, so going from true
            // to false keeps the same handler.
            if (invalid || remembered === Composer.Empty) {
                // The lambda reads state.value at click time instead of capturing open, so each
                // click flips the current value; a captured open would make a second click write
                // the same stale result.
                val onToggle: () -> Unit = {
                    state.value = !state.value
                }
                remembered = onToggle
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onToggle = remembered as () -> Unit
            composer.endReplaceGroup()
            // onProblem is passed uncached, so OtherEntry gets whatever callback this instance
            // holds.
            OtherEntry(
                open,
                onToggle,
                onProblem,
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
