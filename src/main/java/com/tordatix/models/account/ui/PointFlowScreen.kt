/*
 * The point history screen: the pages PointFlowVM loads, one row per entry, with credited points
 * in the entrance colour and spent points in the consume colour. The first page loads when the
 * screen first shows; the next one when the last row comes into view.
 */
package com.tordatix.models.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.models.account.act.ink
import com.tordatix.models.account.dto.PointFlowRecord
import com.tordatix.models.account.vm.PointFlowVM

/** page：页面底色；entrance：积分入账色；consume：积分消耗色 */
data class PointFlowColors(
    val page: Color,
    val entrance: Color,
    val consume: Color,
)

/**
 * The list, the footer and the empty message are all drawn from vm's loaded, loading, noMore and
 * records fields. Back navigation is delegated to onBack.
 */
@Composable
fun PointFlowScreen(vm: PointFlowVM, colors: PointFlowColors, onBack: () -> Unit) {
    /**
     * The text colour is derived from the page colour, so text stays readable on whatever page the
     * caller gives.
     */
    val ink = colors.page.ink()
    LaunchedEffect(Unit) {
        // The effect runs whenever the screen enters composition. The loaded check stops it from
        // reloading data that vm already holds.
        if (!vm.loaded) vm.refresh()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.page),
    ) {
        PageBar(title = "积分明细", onBack = onBack)
        // The empty message needs loaded, so before the first reply the list with its footer shows
        // instead.
        if (vm.loaded && vm.records.isEmpty()) {
            Text(
                text = "暂无积分记录",
                color = ink.copy(alpha = 0.6f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 80.dp),
            )
            // Leaving the Column here keeps the empty list and its footer from being drawn under
            // the message.
            return@Column
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            itemsIndexed(vm.records) { index, record ->
                // Reaching the last row asks for the next page; loadNext ignores it while a page
                // is loading or after the last one.
                if (index == vm.records.lastIndex) {
                    // The effect is keyed on the list size. When a page is appended, the last row
                    // moves and the effect runs once for the new last row; an unchanged size does
                    // not re-run it.
                    LaunchedEffect(vm.records.size) { vm.loadNext() }
                }
                PointFlowRow(record, colors, ink)
            }
            // The footer row is always present, with empty text when nothing is loading and more
            // pages remain.
            item {
                val footer = when {
                    vm.loading -> "加载中…"
                    vm.noMore -> "没有更多了"
                    else -> ""
                }
                Text(
                    text = footer,
                    color = ink.copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 16.dp),
                )
            }
        }
    }
}

@Composable
private fun PointFlowRow(record: PointFlowRecord, colors: PointFlowColors, ink: Color) {
    // Zero counts as credited, so a zero entry shows as "+0" in the entrance colour.
    val credited = record.points >= 0
    Row(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(ink.copy(alpha = 0.05f))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            // A blank or missing remark falls back to a label picked by the sign of points.
            Text(
                text = record.remark?.takeIf { it.isNotBlank() } ?: if (credited) "积分入账" else "积分消耗",
                color = ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            // The time line is skipped when it is missing or blank, not drawn empty.
            record.createTime?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = ink.copy(alpha = 0.5f),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
        // Negative values already carry their minus sign, so only credits get a prefix. For
        // example, 30 shows "+30" and -20 shows "-20".
        Text(
            text = if (credited) "+${record.points}" else "${record.points}",
            color = if (credited) colors.entrance else colors.consume,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
