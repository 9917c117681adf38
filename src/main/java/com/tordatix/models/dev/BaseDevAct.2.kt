/*
 * Renders developer-screen rows in Jetpack Compose: DevRowView picks a layout from the DevRow
 * variant and passes the same title and hint colors down to StatusRow, NavRow or an embedded
 * Android View. Status rows switch between an inline layout and a stacked, selectable one based on
 * value length, and can be tapped only when a handler is given. Navigation rows can always be
 * tapped and always end with the Chevron glyph, which status rows show only when marked navigable.
 */
package com.tordatix.models.dev

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

@Composable
private fun DevRowView(row: DevRow, titleColor: Color, hintColor: Color) {
    // For Custom rows the factory ignores its context and returns the View held by the row, so
    // that existing view is hosted as it is.
    when (row) {
        is DevRow.Status -> StatusRow(row.row, row.onClick, titleColor, hintColor)
        is DevRow.Nav -> NavRow(row.title, row.hint, row.action, titleColor, hintColor)
        is DevRow.Custom -> AndroidView(
            factory = { _ -> row.view },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun StatusRow(
    row: DevStatusRow,
    onClick: (() -> Unit)?,
    titleColor: Color,
    hintColor: Color,
) {
    // Long values are stacked below the title instead of sharing the row
    val stacked = row.value.length > 18
    // An explicit valueColor always wins. Otherwise a stacked value takes titleColor and an inline
    // one takes hintColor. For example, a 19-character value with no override is stacked and drawn
    // in titleColor.
    val valueColor = row.valueColor?.let { Color(it) } ?: if (stacked) titleColor else hintColor
    // Without a handler no clickable modifier is added, so the row has no click semantics or
    // ripple.
    val clickModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    // clickable comes before padding, so the touch area includes the padded space.
    val rowModifier = Modifier.fillMaxWidth()
        .then(clickModifier)
        .padding(horizontal = 16.dp, vertical = 13.dp)
    if (stacked) {
        Column(modifier = rowModifier) {
            Text(
                text = row.title,
                color = hintColor,
                fontSize = 12.sp,
            )
            // Only in stacked mode is the value selectable, so long values can be copied. Inline
            // values cannot.
            SelectionContainer {
                Text(
                    text = row.value,
                    modifier = Modifier.padding(top = 4.dp),
                    color = valueColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    } else {
        Row(
            modifier = rowModifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted title takes whatever width is left and is cut to one line with an
            // ellipsis. The value keeps up to 180 dp and may wrap to two lines before it is
            // truncated.
            Text(
                text = row.title,
                modifier = Modifier.weight(1f),
                color = titleColor,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = row.value,
                modifier = Modifier.padding(start = 12.dp).widthIn(max = 180.dp),
                color = valueColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // navigable only adds the trailing glyph. Whether the row can be tapped still depends
            // on onClick.
            if (row.navigable) {
                Chevron(hintColor)
            }
        }
    }
}

@Composable
private fun NavRow(
    title: String,
    hint: String,
    action: () -> Unit,
    titleColor: Color,
    hintColor: Color,
) {
    // The 52 dp minimum height gives navigation rows a steady tap height even when the text is
    // short.
    Row(
        modifier = Modifier.fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = action)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = titleColor,
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // An empty hint draws nothing, so the row shows only the title and the glyph.
        if (hint.isNotEmpty()) {
            Text(
                text = hint,
                modifier = Modifier.padding(start = 12.dp).widthIn(max = 168.dp),
                color = Color(0xFF42A5F5.toInt()),
                fontSize = 13.sp,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Chevron(hintColor)
    }
}

@Composable
private fun Chevron(color: Color) {
    // Uses the caller's color and a small start padding so it sits just after the value or hint.
    Text(
        text = "\u203a",
        modifier = Modifier.padding(start = 4.dp),
        color = color,
        fontSize = 18.sp,
    )
}

// Relative luminance (Rec. 709 weights) below half counts as dark
private fun Color.isDark(): Boolean =
    red * 0.2126f + green * 0.7152f + blue * 0.0722f < 0.5f
