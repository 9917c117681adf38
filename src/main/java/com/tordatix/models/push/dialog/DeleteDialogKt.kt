/*
 * Draws a dark action sheet with a drag handle, an optional extra option row, a red delete row and
 * a cancel button. Each row is a SheetRow, which tints its icon and label with one colour and
 * makes the whole full-width row clickable. ActionSheet only lays the rows out and forwards the
 * callbacks, so closing the sheet is left to its caller.
 */
@file:JvmName("DeleteDialogKt")

package com.tordatix.models.push.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.base.community.R

@Composable
fun ActionSheet(
    text: String? = null,
    @DrawableRes
    icon: Int? = null,
    onOptionClick: (() -> Unit)? = null,
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    // Only the top corners are rounded (24 dp), so the sheet sits flush against the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color(0xFF1E1F20),
                RoundedCornerShape(
                    topStart = 24.dp,
                    topEnd = 24.dp
                )
            )
            .padding(top = 20.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A small rounded handle, 40 by 4 dp, in low-opacity white and centred at the top. It has
        // no click handler.
        Box(
            modifier = Modifier
                .padding(bottom = 24.dp)
                .align(Alignment.CenterHorizontally).size(width = 40.dp, height = 4.dp)
                .background(Color(0x33FFFFFF), RoundedCornerShape(2.dp))
        )
        // 选项
        if (text != null && icon != null) onOptionClick?.let {
            // The option row appears only when text, icon and onOptionClick are all non-null. If
            // any one of them is missing, the row is hidden without any error.
            SheetRow(
                icon,
                text,
                color = Color.White,
                onClick = it
            )
        }

        // 删除
        SheetRow(R.drawable.ic_delete, "删除", color = Color(0xFFFF6B6B), onClick = onDelete)

        // 取消
        Text(
            "取消", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 24.dp)
                .padding(top = 16.dp)
                .fillMaxWidth()
                .height(50.dp)
                .background(Color(0xFF2A2B2C), RoundedCornerShape(10.dp))
                .clickable(onClick = onCancel)
                .padding(top = 14.dp)
        )
    }
}

/**
 * The icon and the text share one colour, so a single value gives either the white option row or
 * the red delete row. The text is also used as the icon's content description.
 */
@Composable
private fun SheetRow(
    @DrawableRes icon: Int,
    text: String,
    color: Color,
    onClick: () -> Unit
) {
    // clickable comes before the horizontal padding, so the ripple and the tap area cover the full
    // 60 dp row, including the 24 dp side margins.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 24.dp)
    ) {
        Image(
            painterResource(icon), text, Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(color)
        )
        Text(
            text, color = color, fontSize = 16.sp,
            modifier = Modifier.padding(start = 16.dp)
        )
    }
}
