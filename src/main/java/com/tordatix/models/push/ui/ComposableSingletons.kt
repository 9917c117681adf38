/*
 * Holds one shared composable that shows a list placeholder as a single centred line of text.
 */
package com.tordatix.models.push.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
    object CommunityScreensKt {
        /**
         * Created once and reused. The text fills the full width with 32dp padding on every side
         * and uses the Muted colour.
         */
        val `lambda-1`: @Composable LazyItemScope.() -> Unit = { Text("\u6682\u65e0\u8bc4\u8bba", modifier = Modifier.fillMaxWidth().padding(32.dp), color = Muted, textAlign = TextAlign.Center) }
    }
}
