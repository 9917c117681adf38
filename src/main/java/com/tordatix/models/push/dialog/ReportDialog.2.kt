/*
 * Renders a reason-picker bottom sheet with a drag handle, a title, a scrollable list of reasons
 * from the given FeedDto list, and a confirm button. The chosen row is held as an index in
 * remembered state. Tapping a row updates the index and restyles the rows; tapping confirm hands
 * that row's desc to onConfirm.
 */
package com.tordatix.models.push.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rainy.util.R
import com.tordatix.base.view.dto.FeedDto

/**
 * Bottom sheet listing report reasons; the selected reason's description is passed to [onConfirm].
 */
@Composable
private fun ReportSheet(
    list: List<FeedDto>,
    background: Color?,
    highlight: Color?,
    onConfirm: (String) -> Unit
) {
    // The first reason is preselected. Because the state is remembered, the choice survives
    // recomposition, and writing it from a row click triggers a redraw.
    val selectIndex = remember { mutableIntStateOf(0) }
    // A null background or highlight falls back to resource colors. The highlight color serves
    // both the selected row and the confirm button.
    val bgColor = background ?: colorResource(R.color.setting_item_bg_color)
    val itemColor = highlight ?: colorResource(R.color.main_bt_bg)
    val defaultTextColor = colorResource(R.color.setting_item_title_color)

    // Only the top corners are rounded, so the sheet reads as rising from the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .padding(bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // drag handle
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(0.12f)
                .height(6.dp)
                .background(
                    Color(0xFFDDDDDD),
                    RoundedCornerShape(30.dp)
                )
        )
        Text(
            text = "举报反馈",
            color = defaultTextColor,
            fontSize = 20.sp,
            modifier = Modifier.padding(top = 20.dp)
        )

        // The fixed 220dp height with vertical scroll keeps a long list scrolling inside the sheet
        // instead of stretching it.
        Column(
            Modifier
                .padding(vertical = 24.dp)
                .height(220.dp)
                .verticalScroll(rememberScrollState())
        ) {

            // Each row compares its own index with the stored one. For example, after tapping the
            // third row, index 2 draws in itemColor at 18sp and every other row draws in the
            // default color at 16sp.
            list.forEachIndexed { index, s ->
                Text(
                    text = s.desc,
                    color = if (index == selectIndex.intValue) itemColor else defaultTextColor,
                    fontSize = if (index == selectIndex.intValue) 18.sp else 16.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectIndex.intValue = index }
                        .padding(vertical = 12.dp)
                )
            }
        }
        // The selection is read when the button is clicked, so onConfirm gets the desc of the row
        // selected at that moment.
        Text(
            text = "完成",
            color = Color.White,
            fontSize = 16.sp,
            modifier = Modifier
                .background(itemColor, RoundedCornerShape(33.dp))
                .clickable { onConfirm(list[selectIndex.intValue].desc) }
                .padding(horizontal = 48.dp, vertical = 20.dp)
        )
    }
}
