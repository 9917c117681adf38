/*
 * Draws the shared layout of a welfare dialog inside WelfareDialogFrame: a centered card column
 * holding a title, caller-supplied content and an optional action row. All inputs come in through
 * the constructor, and drawing happens when the instance is invoked inside a BoxScope, so it can
 * only be called from a Box's content. onCancel goes to the frame, while the button labels,
 * callbacks and primaryEnabled are only passed on to WelfareDialogActions.
 */
package com.rainy.check.reward.ui.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.check.reward.ui.welfareTextPrimary

internal class WelfareDialogRootContent(
    private val onCancel: () -> Unit,
    private val title: String,
    private val content: @Composable ColumnScope.() -> Unit,
    private val primaryLabel: String?,
    private val secondaryLabel: String?,
    private val onSecondary: () -> Unit,
    private val onPrimary: () -> Unit,
    private val primaryEnabled: Boolean
) {
    /**
     * Written as a BoxScope extension operator, so a caller inside a Box draws the dialog by
     * calling the instance like a function.
     */
    @Composable
    operator fun BoxScope.invoke() {
        WelfareDialogFrame(onDismiss = onCancel) {
            // The card takes 88 percent of the available width; padding follows welfareDialogCard
            // in the chain, so it applies inside what that modifier sets up.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.88f)
                    .welfareDialogCard()
                    .padding(horizontal = 20.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = welfareTextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Runs in this ColumnScope, so the caller's items stack under the title and above
                // the actions.
                content()
                // The action row is shown only when at least one button has a label.
                if (primaryLabel != null || secondaryLabel != null) {
                    Spacer(modifier = Modifier.height(18.dp))
                    // Either label may still be null here; how a single missing button is drawn is
                    // left to WelfareDialogActions.
                    WelfareDialogActions(
                        secondaryLabel = secondaryLabel,
                        onSecondary = onSecondary,
                        primaryLabel = primaryLabel,
                        onPrimary = onPrimary,
                        primaryEnabled = primaryEnabled
                    )
                }
            }
        }
    }
}
