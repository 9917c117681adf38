/*
 * Gives lazy lists a reusable fixed 48 dp vertical gap item.
 */
package com.rainy.check.reward.ui.browse

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object BrowseFeedSpacer {
    @Composable
    operator fun LazyItemScope.invoke() {
        Spacer(Modifier.height(48.dp))
    }
}
