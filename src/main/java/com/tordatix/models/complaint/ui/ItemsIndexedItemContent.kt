/*
 * Draws one record of an indexed lazy list as a RecordCard. It takes the record from the shared
 * items list by index and casts it to ComplaintRecord. Unlike the single-item contents, it works
 * out change bits for the scope and the index itself before deciding to skip. It then caches a
 * click handler that opens that record with onOpen.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.tordatix.models.complaint.model.ComplaintRecord

class ItemsIndexedItemContent(
    private val items: List<Any?>,
    private val onOpen: (ComplaintRecord) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        idx: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty: Int = changed
        // When the caller gave no bits for the scope (changed and 6 is 0), the composer is asked
        // instead: 4 if the scope changed, 2 if not. The check below does the same for idx with 32
        // and 16.
        if ((changed and 6) == 0) {
            dirty =
                (if (composer.changed(scope)) 4 else 2) or changed
        }

        if ((changed and 48) == 0) {
            dirty = dirty or if (composer.changed(idx)) 32 else 16
        }

        // Example: changed = 128 with scope and idx unchanged gives dirty = 128 or 2 or 16 = 146,
        // and 146 and 147 = 146, so the item skips while the composer is skipping. With changed =
        // 0, dirty is 18 and the item recomposes.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711, dirty, -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)"
                )
            }
            // The cast throws if the element at idx is null or not a ComplaintRecord, and
            // items[idx] throws for an index outside the list.
            val record = items[idx] as ComplaintRecord
            // The outer group wraps the card and the inner group holds only the cached handler,
            // and they close in reverse order.
            composer.startReplaceGroup(1421535306)
            composer.startReplaceGroup(-508332824)
            // Reuse the click handler unless its captured values changed
            val invalid = composer.changed(onOpen) or composer.changedInstance(record)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                val onClick: () -> Unit = { onOpen.invoke(record) }
                remembered = onClick
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            composer.endReplaceGroup()
            RecordCard(record, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
