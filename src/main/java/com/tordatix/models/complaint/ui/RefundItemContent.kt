/*
 * Renders the refund entry of the lazy list from the login flag, the latest order, an optional
 * blocking ComplaintRecord and two callbacks. Only blocking and onOpen feed a cached click
 * handler, which opens the blocking record. The other values go straight to RefundEntry. The
 * handler sits in a replace group in the composer's slot table and is rebuilt only when blocking
 * changes instance or onOpen changes.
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
import com.tordatix.models.complaint.model.OrderRecord

internal class RefundItemContent(
    private val loggedIn: Boolean,
    private val latestOrder: OrderRecord?,
    private val blocking: ComplaintRecord?,
    private val onRefund: () -> Unit,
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
                    738211603, changed, -1,
                    "com.tordatix.models.complaint.ui.ComplaintScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComplaintScreen.kt:83)"
                )
            }
            val loggedIn = loggedIn
            val latestOrder = latestOrder
            val blocking = blocking
            val onRefund = onRefund
            val onOpen = onOpen
            composer.startReplaceGroup(-508374202)
            // Reuse the click handler unless its captured values changed
            val invalid = composer.changedInstance(blocking) or composer.changed(onOpen)
            // changedInstance compares blocking by identity, so an equal but new record still
            // rebuilds the handler, while null followed by null counts as unchanged.
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                // When blocking is null the handler does nothing, but it is still built and
                // passed, so RefundEntry always gets a non-null click function.
                val onBlockingClick: () -> Unit = {
                    if (blocking != null) onOpen.invoke(blocking)
                }
                remembered = onBlockingClick
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onBlockingClick = remembered as () -> Unit
            composer.endReplaceGroup()
            // onRefund is passed through uncached, and loggedIn and latestOrder are not tracked
            // here, so RefundEntry sees their current values each time this body runs.
            RefundEntry(loggedIn, latestOrder, blocking, onRefund, onBlockingClick, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
