/*
 * Collects list indexes and asks the view model for the next page once an index comes near the end
 * of the current records.
 */
package com.tordatix.models.push.ui

import androidx.compose.runtime.State
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.vm.BaseCommunityVM
import kotlinx.coroutines.flow.FlowCollector

internal class CommunityListLoadMoreCollector(
    private val viewModel: BaseCommunityVM,
    private val records: State<List<CommunityItem>>,
) : FlowCollector<Int> {
    /**
     * With 20 records, indexes 17 through 19 each call loadMore. An empty list never triggers a
     * call.
     */
    override suspend fun emit(index: Int) {
        // Request the next page once the visible index is within three items of the end.
        if (records.value.isNotEmpty() && index >= records.value.size - 3) {
            viewModel.loadMore()
        }
    }
}
