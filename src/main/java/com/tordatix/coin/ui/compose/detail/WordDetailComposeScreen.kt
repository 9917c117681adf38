/*
 * Shows a full-screen word-card viewer for a list of ClothesDB entries: a top bar with the title,
 * the word count and a more menu, a horizontal pager with one card per word, an example-sentence
 * button and a strip of thumbnails. The pager's current page drives everything else. It picks
 * currentWord for the menu and the example button, highlights the matching thumbnail and scrolls
 * the strip, while tapping a thumbnail scrolls the pager back. The screen never changes words
 * itself; edit, delete, VIP and back actions only go out through callbacks, and it re-renders from
 * whatever list the caller passes next. Deleting takes two steps: the menu stores the word in
 * deleteTarget, and only the confirm button of the resulting dialog calls onDeleteWord.
 */
package com.tordatix.coin.ui.compose.detail

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapMotion
import com.tordatix.coin.ui.compose.theme.StickerStrokeText
import com.tordatix.coin.utils.SpeechPlayUtil

import kotlinx.coroutines.launch

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun WordDetailComposeScreen(
    title: String,
    words: List<ClothesDB>,
    initialCreateTime: Long,
    isVip: Boolean,
    sharedKeyPrefix: String? = null,
    sharedTransitionScope: SharedTransitionScope? = null,
    animatedVisibilityScope: AnimatedVisibilityScope? = null,
    onBack: () -> Unit,
    onOpenExample: (ClothesDB) -> Unit,
    onOpenVip: () -> Unit,
    onEditWord: (ClothesDB) -> Unit,
    onDeleteWord: (ClothesDB) -> Unit
) {
    // Only the speak lambdas on each page use the context, passing it to SpeechPlayUtil.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The status-bar and navigation-bar insets become the column's top and bottom padding, so the
    // header and thumbnail strip stay clear of the system bars.
    val bars = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val nav = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    BackHandler(enabled = true, onBack = onBack)
    // With no words there is nothing to page through, so the screen asks to leave once via an
    // effect and returns early; every later line that indexes words, such as words.first(), can
    // rely on the list being non-empty.
    if (words.isEmpty()) {
        LaunchedEffect(Unit) { onBack() }
        return
    }
    // rememberPagerState uses initialPage only when it first creates the state, so recomputing
    // this index after words change does not move an existing pager.
    val initialIndex = remember(words, initialCreateTime) {
        // 根据 createTime 定位初始页，找不到时从第一个词开始。
        words.indexOfFirst { it.createTime == initialCreateTime }.coerceAtLeast(0)
    }
    // 传入 pageCount lambda，words 变化时 pageCount 自动跟随。
    val pager = rememberPagerState(initialPage = initialIndex, pageCount = { words.size })
    // This list state belongs to the thumbnail strip; the effect keyed on the current page moves
    // it, so the strip follows the pager instead of scrolling on its own.
    val rowState = rememberLazyListState()
    val menuExpanded = remember { mutableStateOf(false) }
    // 待删除词的状态会驱动确认弹窗显示，必须用 Compose 状态保存，不能只用局部变量。
    val deleteTarget = remember { mutableStateOf<ClothesDB?>(null) }

    // The fallback to the first word covers a current page past the end, for example right after a
    // delete shrinks the list before the pager has clamped its page.
    val currentWord = words.getOrNull(pager.currentPage) ?: words.first()

    // 翻页时底部列表滚到正确位置
    LaunchedEffect(pager.currentPage) {
        // The range check skips the scroll while the page index is outside the list, for example
        // during a shrink after a delete.
        if (pager.currentPage in words.indices) {
            // Scrolling to two items before the selected one keeps it near the left edge with
            // neighbours visible: page 5 scrolls to thumbnail 3, while pages 0 to 2 all scroll to
            // 0.
            rowState.animateScrollToItem((pager.currentPage - 2).coerceAtLeast(0))
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFFE6E8FF), CapColors.pageBg))),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(top = bars + 12.dp, bottom = nav + 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部信息
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The on-screen back button calls onBack directly; system back gestures are not
                // routed through it.
                GlassCircleButton(R.drawable.ic_back_white, "返回", onClick = onBack)
                Spacer(Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(title, color = CapColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(2.dp))
                    // The count is passed twice, once to choose the plural form and once as the
                    // format argument that fills the number in.
                    Text(
                        pluralStringResource(R.plurals.words_count, words.size, words.size),
                        color = CapColors.textSecondary,
                        fontSize = 14.sp
                    )
                }
                // 更多菜单
                Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
                    // Tapping only opens the menu; each menu item closes it again before running
                    // its own action.
                    GlassCircleButton(R.drawable.ic_more, "更多", tint = CapColors.textPrimary, onClick = { menuExpanded.value = true })
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                        modifier = Modifier.background(Color.White)
                    ) {
                        // Editing acts on currentWord, which is the word on the pager page at the
                        // time the menu is shown.
                        DropdownMenuItem(
                            text = { Text("编辑生词") },
                            onClick = {
                                menuExpanded.value = false
                                onEditWord(currentWord)
                            }
                        )
                        DropdownMenuItem(
                            text = { Text("删除生词", color = Color(0xFFE53935)) },
                            onClick = {
                                menuExpanded.value = false
                                // 删除属不可轻易恢复的数据动作，点击后先进入确认弹窗。
                                deleteTarget.value = currentWord
                            }
                        )
                    }
                }
            }
            // Pager 翻页
            HorizontalPager(
                state = pager,
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) { page ->
                val word = words[page]
                // The translation is the main text when it has any non-blank characters; otherwise
                // the source word is shown alone, with no subtitle.
                val primary = if (word.translatedWord.isNotBlank()) word.translatedWord else word.sourceWord
                // The source word appears as a subtitle only when a translation exists and differs
                // from it. For source "cat" and translation "猫", primary is "猫" and subtitle is
                // "cat"; when the translation is blank, primary is "cat" and subtitle is empty.
                val subtitle = if (word.translatedWord.isNotBlank() && word.sourceWord != primary) word.sourceWord else ""
                // 点击图片、文字或发音条都会朗读这一页的词。
                val speak: () -> Unit = { SpeechPlayUtil.speakWord(context, word, primary) }
                Column(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(296.dp)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The shared-element modifier is built only when a key prefix and both
                        // transition scopes are supplied; otherwise the card gets a plain
                        // Modifier. The key joins the prefix and createTime, so the element it
                        // animates from must use exactly the same string.
                        val cardModifier = sharedKeyPrefix?.let { prefix ->
                            if (sharedTransitionScope != null && animatedVisibilityScope != null) {
                                with(sharedTransitionScope) {
                                    Modifier.sharedElement(
                                        state = rememberSharedContentState(key = "${prefix}_${word.createTime}"),
                                        animatedVisibilityScope = animatedVisibilityScope,
                                        boundsTransform = { _, _ -> CapMotion.cardBoundsSpring() }
                                    )
                                }
                            } else Modifier
                        } ?: Modifier
                        // The shared-element modifier comes before clickable, so the animated
                        // bounds cover the whole tappable card.
                        StickerImage(
                            imagePath = word.imagePath,
                            contentDescription = primary,
                            modifier = cardModifier.clickable(onClick = speak),
                            contentScale = ContentScale.Fit,
                            width = 264.dp,
                            height = 272.dp,
                            targetSide = 212.dp
                        )
                    }
                    Spacer(Modifier.height(16.dp))
                    // Primary can still be empty when both the translation and the source word are
                    // blank, and then no title text is drawn at all.
                    if (primary.isNotEmpty()) {
                        StickerStrokeText(
                            text = primary,
                            modifier = Modifier.clickable(onClick = speak),
                            fontSize = 30.sp,
                            strokeWidth = 7.dp
                        )
                    }
                    if (subtitle.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        StickerStrokeText(
                            text = subtitle,
                            modifier = Modifier.clickable(onClick = speak),
                            fontSize = 18.sp,
                            textColor = CapColors.textSecondary,
                            strokeWidth = 5.dp
                        )
                    }
                    Spacer(Modifier.height(14.dp))
                    // The whole pill, not just the icon, is tappable and speaks the page's word;
                    // it always shows the play icon even when there is no phonetic text.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color.White.copy(alpha = 0.72f))
                            .border(1.dp, Color.White, RoundedCornerShape(24.dp))
                            .clickable(onClick = speak)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(painter = painterResource(R.drawable.ic_play), contentDescription = "播放发音", modifier = Modifier.size(18.dp), tint = CapColors.deepPurple)
                        // The spacer and phonetic text appear together only when the word has a
                        // non-blank phonetic, so the icon never gets a trailing gap.
                        if (word.phonetic.isNotBlank()) {
                            Spacer(Modifier.width(8.dp))
                            Text(word.phonetic, color = CapColors.deepPurple, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        }
                    }
                }
            }
            // 查看例句按钮：位于卡片与缩略图之间。
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // The click reads currentWord, so the example opened is the one for the page the
                // pager shows, not the one last tapped elsewhere.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(28.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFFF3F4FF), Color(0xFFD8DAFA))))
                        .border(1.dp, Color.White.copy(alpha = 0.9f), RoundedCornerShape(28.dp))
                        // VIP 用户打开当前词的例句，否则进入开通 VIP。
                        .clickable { if (isVip) onOpenExample(currentWord) else onOpenVip() }
                        .padding(horizontal = 24.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("查看例句", color = CapColors.deepPurple, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    // The VIP badge appears only for non-VIP users, matching the click branch that
                    // sends them to onOpenVip.
                    if (!isVip) {
                        Spacer(Modifier.width(6.dp))
                        Text(
                            "VIP",
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(CapColors.accentPurple)
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            // 底部缩略图列表
            LazyRow(
                modifier = Modifier.fillMaxWidth().height(64.dp),
                state = rowState,
                contentPadding = PaddingValues(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // createTime is the item key here and also what initialIndex matches on, so it
                // must be unique within words; a LazyRow rejects duplicate keys.
                itemsIndexed(words, key = { _, w -> w.createTime }) { index, item ->
                    val selected = index == pager.currentPage
                    // Selected thumbnails are 64dp rounded squares and the rest are 48dp circles
                    // with 8dp of vertical padding, so both reach the 64dp row height (48 + 8 + 8
                    // = 64).
                    val thumbShape = if (selected) RoundedCornerShape(18.dp) else CircleShape
                    Box(
                        modifier = Modifier
                            .padding(vertical = if (selected) 0.dp else 8.dp)
                            .size(if (selected) 64.dp else 48.dp)
                            .clip(thumbShape)
                            .background(if (selected) CapColors.accentPurple else CapColors.glassFillTop)
                            .clickable { scope.launch { pager.animateScrollToPage(index) } }
                            .padding(2.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The image size is the box size minus its 2dp inner padding on each side:
                        // 64 − 4 = 60 when selected, 48 − 4 = 44 otherwise.
                        StickerImage(
                            imagePath = item.imagePath,
                            contentDescription = item.sourceWord,
                            modifier = Modifier.size(if (selected) 60.dp else 44.dp).clip(thumbShape),
                            contentScale = ContentScale.Fit,
                            width = if (selected) 60.dp else 44.dp,
                            height = if (selected) 60.dp else 44.dp,
                            targetSide = if (selected) 60.dp else 44.dp
                        )
                    }
                }
            }
        }
    }

    // The dialog sits outside the Box and uses the word stored when the menu was tapped, so
    // swiping to another page while it is open does not change what gets deleted.
    deleteTarget.value?.let { word ->
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                TextButton(onClick = {
                    // 先关闭弹窗，再把确认的词交给删除回调。
                    deleteTarget.value = null
                    onDeleteWord(word)
                }) {
                    // The confirm label uses the same red as the delete menu item, marking both as
                    // the destructive path.
                    Text("删除", color = Color(0xFFE53935))
                }
            },
            dismissButton = {
                TextButton(onClick = { deleteTarget.value = null }) {
                    // Cancelling only clears deleteTarget, which hides the dialog and leaves words
                    // untouched.
                    Text("取消")
                }
            },
            title = { Text("删除生词") },
            text = { Text("删除这个生词卡片吗？删除后当前词本将刷新。") },
            containerColor = Color.White
        )
    }
}

/**
 * Draws a 46dp round button with a vertical glass gradient and a thin stroke, calling onClick when
 * tapped; its 20dp icon is white unless a tint is passed, as the more button does.
 */
@Composable
private fun GlassCircleButton(
    iconRes: Int,
    contentDescription: String,
    tint: Color = Color.White,
    onClick: () -> Unit
) {
    // Clipping to the circle comes before background and clickable, so both the fill and the touch
    // ripple stay inside the round shape.
    Box(
        modifier = Modifier
            .size(46.dp)
            .clip(CircleShape)
            .background(Brush.verticalGradient(listOf(CapColors.glassFillTop, CapColors.glassFillBottom)))
            .border(1.dp, CapColors.glassStroke, CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // The contentDescription is the only accessible label for these icon-only buttons.
        Icon(painter = painterResource(iconRes), contentDescription = contentDescription, modifier = Modifier.size(20.dp), tint = tint)
    }
}
