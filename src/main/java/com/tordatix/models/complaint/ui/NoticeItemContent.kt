/*
 * Renders one lazy-list item as a NoticeCard for a fixed notice and its login and dismiss
 * callbacks. These are held as fields, so the list can invoke the item with only a scope, a
 * composer and a change mask. The LazyItemScope argument is never read.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class NoticeItemContent(
    private val notice: ComplaintNotice,
    private val onNoticeLogin: () -> Unit,
    private val onDismissNotice: () -> Unit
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
            // Example: changed = 16 gives 16 and 17 = 16, so the body is skipped while the
            // composer is skipping; changed = 17 or 0 runs it.
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -344230610, changed, -1,
                    "com.tordatix.models.complaint.ui.ComplaintScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ComplaintScreen.kt:74)"
                )
            }
            // The trailing 0 is a zero change mask, so NoticeCard gets no change bits from here.
            NoticeCard(notice, onNoticeLogin, onDismissNotice, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
