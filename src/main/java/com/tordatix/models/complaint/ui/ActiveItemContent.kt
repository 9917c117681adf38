/*
 * Renders one lazy-list item as an ActiveCard for a single ComplaintRecord, turning the
 * record-taking onOpen callback into a no-argument click handler. The handler is cached in the
 * composer's slot table inside a replace group. Recompositions with the same onOpen and the same
 * record instance reuse the same lambda, so ActiveCard receives an unchanged click argument. The
 * scope argument is not read.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.tordatix.models.complaint.model.ComplaintRecord

internal class ActiveItemContent(
    private val active: ComplaintRecord,
    private val onOpen: (ComplaintRecord) -> Unit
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
                    -1948316315, changed, -1,
                    "com.tordatix.models.complaint.ui.ComplaintScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComplaintScreen.kt:79)"
                )
            }
            val active = active
            val onOpen = onOpen
            // startReplaceGroup and endReplaceGroup bracket the rememberedValue and
            // updateRememberedValue calls, so the cached slot stays at the same position on every
            // recomposition.
            composer.startReplaceGroup(-508379286)
            // Reuse the click handler unless its captured values changed
            val invalid = composer.changed(onOpen) or composer.changedInstance(active)
            // Both changed calls run because or does not short-circuit, so each input's stored
            // value is updated on every pass.
            var remembered = composer.rememberedValue()
            // Composer.Empty marks a slot with nothing stored yet, so the first composition builds
            // the lambda even when neither input reports a change.
            if (invalid || remembered === Composer.Empty) {
                val onClick: () -> Unit = { onOpen.invoke(active) }
                remembered = onClick
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            ActiveCard(active, onClick, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
