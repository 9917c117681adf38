/*
 * Draws a full-width header column with three parts: a spacer the height of the status bar, an
 * optional row with a back icon at the start and the title centered, and a small rounded accent
 * bar under the title. Whether each part shows depends only on whether onBack is null and whether
 * title is empty. Tapping the back icon plays WelfareFeel tap feedback before it calls onBack.
 */
package com.rainy.check.reward.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.rainy.check.R
import com.rainy.check.reward.ui.immersionStatusBarHeight
import com.rainy.check.reward.ui.welfareAccent
import com.rainy.check.reward.ui.welfareBg
import com.rainy.check.reward.ui.welfareTextPrimary
import com.rainy.check.reward.ui.welfareTextSecondary
import com.rainy.check.reward.ui.feel.WelfareFeel

/**
 * With a null onBack and an empty title, only the status-bar spacer is drawn, on the background
 * color.
 */
@Composable
fun TopTitle(
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier,
    title: String = "福利中心",
    background: Color = welfareBg,
) {
    // Reserves space for the immersive status bar so the header content starts below it.
    val statusBarHeight = immersionStatusBarHeight()
    // Read during composition because the click lambda runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Column (
        modifier
            .fillMaxWidth()
            .background(background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(statusBarHeight))
        // Skips the row entirely when there is nothing to show in it, so its 2dp top padding is
        // not added either.
        if (onBack != null || title.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(top = 2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The icon is aligned to the start and the title to the center of the same Box, so
                // the title stays centered whether or not the icon exists. The padding comes after
                // clickable, so the touch area is the full 28dp while the image draws at 24dp.
                if (onBack != null) {
                    Image(
                        painter = painterResource(R.drawable.ic_welfare_back),
                        contentDescription = "返回",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(28.dp)
                            .clickable {
                                // 🎯 回退按钮点击：轻触反馈
                                WelfareFeel.tap(context)
                                // Feedback runs first, then the caller's handler.
                                onBack()
                            }
                            .padding(2.dp),
                        colorFilter = ColorFilter.tint(welfareTextSecondary)
                    )
                }

                if (title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier.align(Alignment.Center),
                        color = welfareTextPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }

        // The accent bar depends only on the title, not on onBack. Its 99dp corner radius is more
        // than half its 4dp height, so both ends are fully rounded.
        if (title.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 4.dp, bottom = 8.dp)
                    .size(width = 20.dp, height = 4.dp)
                    .background(welfareAccent, RoundedCornerShape(99.dp))
            )
        }
    }
}
