/*
 * Draws a full-screen list of example sentences without holding any state of its own. The word,
 * image path, loading flag and sentence items all come in as parameters, and every tap is handed
 * to a callback instead of being handled here. A fixed top bar with back and refresh buttons sits
 * above a lazy list. The list starts with a sticker header, followed by either a loading item or
 * one card per example. New data only appears when the caller recomposes this function with new
 * arguments.
 */
package com.tordatix.coin.ui.compose.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.coin.R
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapTheme
import com.tordatix.coin.ui.compose.theme.DotsBackground
import com.tordatix.coin.ui.compose.theme.StickerStrokeText
import com.tordatix.coin.vm.ExampleSentenceViewModel

/**
 * 实用例句页面 —— 全屏内容：
 *   · 顶部：返回 + 标题"实用例句" + 刷新（纯文字"换一组"）
 *   · 大贴纸头部（160dp 高、StickerStrokeText 标题）
 *   · 例句列表（白色卡片：例句 + 翻译 + 朗读按钮）
 *   · Loading 状态占位
 */
@Composable
fun ExampleSentenceComposeScreen(
    imagePath: String,
    studyWord: String,
    isLoading: Boolean,
    examples: List<ExampleSentenceViewModel.UiItem>,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSpeakSentence: (String) -> Unit
) {
    // System bar insets are read once and applied to the outer Column, so the top bar sits 12dp
    // below the status bar and nothing is drawn under the navigation bar. The LazyColumn below
    // only adds its own inner padding on top of this.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Everything is drawn inside CapTheme, with the dotted background layered underneath the
    // Column in the same Box.
    CapTheme {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // 底层点点背景
        DotsBackground(Modifier.fillMaxSize())
        // The Column measures the top bar first, so the LazyColumn's fillMaxSize gets only the
        // remaining height. Only the list scrolls while the bar stays in place.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 0.dp, top = statusBarTop + 12.dp, end = 0.dp, bottom = navBarBottom),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ── 顶部导航栏：返回 + 标题 + 刷新 ──
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 返回按钮
                Box(
                    Modifier.size(46.dp).clip(CircleShape)
                        .background(Brush.verticalGradient(listOf(CapColors.glassFillTop, CapColors.glassFillBottom)))
                        .border(1.dp, CapColors.glassStroke, CircleShape)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center
                ) {
                    // The white back glyph sits on the translucent glass circle. Its content
                    // description is what accessibility services read for this button.
                    Icon(
                        painter = painterResource(R.drawable.ic_back_white),
                        contentDescription = "返回",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
                // With SpaceBetween and two equal 46dp circles on either side, the title sits
                // centered in the bar.
                Text(
                    text = "实用例句",
                    color = CapColors.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                // 刷新按钮（纯文字"换一组"）
                Box(
                    Modifier.size(46.dp).clip(CircleShape)
                        .background(Brush.verticalGradient(listOf(CapColors.glassFillTop, CapColors.glassFillBottom)))
                        .border(1.dp, CapColors.glassStroke, CircleShape)
                        .clickable(onClick = onRefresh),
                    contentAlignment = Alignment.Center
                ) {
                    // The refresh control is plain text inside the same 46dp glass circle as the
                    // back button, so both sides of the bar stay the same size.
                    Text(
                        text = "换一组",
                        color = CapColors.deepPurple,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // ── 内容区：头部大贴纸 + 标题 + 例句列表（或 loading） ──
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 32.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // 顶部大贴纸 + 标题描边
                item(key = "header_sticker") {
                    // The header is a single keyed item, so it always stays first and scrolls away
                    // together with the sentence cards.
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The image box is fixed at 160dp tall and fills the width, and
                        // ContentScale.Fit keeps the picture's aspect ratio inside that box. The
                        // study word is also passed to StickerImage alongside the path.
                        StickerImage(
                            imagePath = imagePath,
                            contentDescription = studyWord,
                            modifier = Modifier.fillMaxWidth().height(160.dp),
                            contentScale = ContentScale.Fit
                        )
                        // A blank word (empty or only whitespace) removes both the spacer and the
                        // outlined title, leaving only the image in the header.
                        if (studyWord.isNotBlank()) {
                            Spacer(Modifier.height(8.dp))
                            StickerStrokeText(
                                text = studyWord,
                                fontSize = 24.sp,
                                strokeWidth = 6.dp
                            )
                        }
                    }
                }
                // While isLoading is true, the examples list is not rendered at all, even if it
                // already holds items. Only the header and the loading item are emitted.
                if (isLoading) {
                    // Loading 占位
                    item(key = "loading") {
                    }
                } else {
                    // The cards have no explicit key, so the list identifies them by position. An
                    // empty examples list leaves just the header on screen.
                    items(examples) { item ->
                        val sentence = item.sentence.toString()
                        // The sentence is converted to a String once and reused, so the text
                        // passed to onSpeakSentence is exactly the text shown. Clip comes before
                        // background so the fill takes the rounded shape. Clickable comes before
                        // padding, so the padded area of the card also responds to taps.
                        Row(
                            modifier = Modifier.fillMaxWidth()
                                .clip(RoundedCornerShape(24.dp))
                                .background(Color.White.copy(alpha = 0.92f))
                                .clickable { onSpeakSentence(sentence) }
                                .padding(horizontal = 18.dp, vertical = 16.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the text column whatever width remains after the
                            // 12dp spacer and the 22dp icon. Long sentences therefore wrap instead
                            // of pushing the icon off the card.
                            Column(
                                modifier = Modifier.weight(1f),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                Text(
                                    text = sentence,
                                    color = CapColors.textPrimary,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    lineHeight = 22.sp
                                )
                                // A blank translation drops both the text and its 6dp spacer, so a
                                // card with only a sentence keeps no empty gap.
                                if (item.translation.isNotBlank()) {
                                    Spacer(Modifier.height(6.dp))
                                    Text(
                                        text = item.translation,
                                        color = CapColors.textSecondary,
                                        fontSize = 14.sp,
                                        lineHeight = 20.sp
                                    )
                                }
                            }
                            // The spacer keeps at least 12dp between the wrapped text and the play
                            // icon.
                            Spacer(Modifier.width(12.dp))
                            // The play icon has no click handler of its own. A tap on it is caught
                            // by the card's clickable and speaks the same sentence.
                            Icon(
                                painter = painterResource(R.drawable.ic_play),
                                contentDescription = "朗读例句",
                                modifier = Modifier.size(22.dp),
                                tint = CapColors.deepPurple
                            )
                        }
                    }
                }
            }
        }
    }
    }
}
