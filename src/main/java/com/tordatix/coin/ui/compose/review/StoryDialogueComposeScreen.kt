/*
 * Renders a stateless Compose screen for a two-speaker scene dialogue: everything it shows comes
 * from StoryDialogueUiState, and every tap goes back out through the callback parameters, so
 * loading, speech and auto-play are driven by whoever owns the state. The main composable stacks a
 * top bar, an optional tappable word strip, a central area that switches between loading, error
 * and the bubble list, and a play-all button. DialogueBubbleRow draws each line on the left or
 * right by speaker and outlines the line whose index equals currentReadingIndex.
 * buildHighlightedSentence turns a line's text and its highlight words into a styled string with
 * non-overlapping highlighted runs.
 */
package com.tordatix.coin.ui.compose.review

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordatix.coin.bean.story.StoryDialogueLine
import com.tordatix.coin.bean.story.StoryDialogueUiState
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapTheme

/**
 * 生活情景微对话
 * - 顶部圆形返回 + 标题 + 「换场景」胶囊
 * - 词汇横向胶囊
 * - 双人气泡列表（A 左、B 右；当前朗读气泡紫色描边）
 * - 底部「双人连续朗读整段对话」按钮
 */
@Composable
fun StoryDialogueComposeScreen(
    state: StoryDialogueUiState,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onSpeakWord: (ClothesDB) -> Unit,
    onPlayLine: (Int, StoryDialogueLine) -> Unit,
    onTogglePlayAll: () -> Unit,
) {
    CapTheme {
        // Insets are read as padding values and added to the column's own padding, so content
        // starts 12dp below the status bar and ends 16dp above the navigation bar instead of
        // drawing under them.
        val statusTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
        val navBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

        // System back goes to the same onBack as the round button, so both exits behave alike.
        BackHandler(onBack = onBack)

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(reviewDeckBg)
                .padding(
                    top = statusTop + 12.dp,
                    bottom = navBottom + 16.dp,
                ),
        ) {
            // —— 顶部栏：圆形返回 / 标题 / 换场景胶囊 ——
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                StoryCircleBackButton(onBack)
                // Falls back to a fixed title while no dialogue is loaded; weight(1f) gives the
                // title the space between the two side controls, so a long title ellipsizes
                // instead of pushing them out.
                Text(
                    text = state.dialogue?.sceneTitle ?: "情景微对话",
                    color = Color(0xFF1D2129),
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp),
                )
                // The scene-change chip is disabled while loading, so extra taps during a request
                // call nothing; otherwise it calls the same onRefresh as the retry button.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color.White)
                        .border(1.dp, Color(0xFFE6E8F2), RoundedCornerShape(18.dp))
                        .clickable(enabled = !state.loading) { onRefresh() }
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                ) {
                    Text(
                        text = "换场景",
                        color = CapColors.deepPurple,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            Spacer(Modifier.height(14.dp))

            // —— 词汇胶囊条 ——
            if (state.words.isNotEmpty()) {
                // The strip and its trailing 12dp spacer appear only when there are words, so an
                // empty list leaves no gap above the dialogue area.
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                ) {
                    // Items are keyed by createTime, and LazyRow requires keys to be unique, so
                    // each word in the list needs its own createTime; tapping a chip hands that
                    // ClothesDB entry to onSpeakWord.
                    items(
                        state.words,
                        key = { it.createTime },
                    ) { word ->
                        Row(
                            modifier = Modifier
                                .clip(RoundedCornerShape(14.dp))
                                .background(CapColors.chipBg)
                                .clickable { onSpeakWord(word) }
                                .padding(horizontal = 12.dp, vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Text(
                                text = word.translatedWord,
                                color = CapColors.deepPurple,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Text(text = "🔊", fontSize = 13.sp)
                        }
                    }
                }
                Spacer(Modifier.height(12.dp))
            }

            // weight(1f) gives this box all the height left after the top bar and word strip,
            // which keeps the play-all button pinned at the bottom whatever the list length.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Branch order matters: loading is checked first, so a spinner hides any error or
                // dialogue still held in state; the list is reached only when there is no error
                // message and the dialogue is non-null.
                when {
                    state.loading -> {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(34.dp),
                                color = CapColors.accentPurple,
                                strokeWidth = 3.dp,
                            )
                            Spacer(Modifier.height(14.dp))
                            Text(
                                "正在用你的贴纸编写生活情景对话...",
                                color = Color(0xFF7B7A8C),
                                fontSize = 14.sp,
                            )
                        }
                    }

                    // Shows the error message, or a fixed fallback when the dialogue is null
                    // without one; the retry button reuses onRefresh.
                    state.errorMessage != null || state.dialogue == null -> {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            modifier = Modifier.padding(horizontal = 32.dp),
                        ) {
                            Text(
                                text = state.errorMessage ?: "暂时无法生成对话",
                                color = Color(0xFF6B6E78),
                                fontSize = 14.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 20.sp,
                            )
                            Spacer(Modifier.height(16.dp))
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(22.dp))
                                    .background(CapColors.accentPurple)
                                    .clickable { onRefresh() }
                                    .padding(horizontal = 26.dp, vertical = 11.dp),
                            ) {
                                Text(
                                    "重试",
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            // The earlier branch already caught a null dialogue, so here it is
                            // non-null and let only names it for the item builders.
                            state.dialogue.let { dlg ->
                                val lines = dlg.lines
                                // The subtitle row is added only when it has visible text, so a
                                // blank subtitle does not leave an empty item plus 12dp of
                                // spacing.
                                if (dlg.sceneSubtitle.isNotBlank()) {
                                    item {
                                        Text(
                                            text = dlg.sceneSubtitle,
                                            color = CapColors.textSecondary,
                                            fontSize = 13.sp,
                                            modifier = Modifier.fillMaxWidth(),
                                        )
                                    }
                                }
                                // itemsIndexed counts only the lines, so idx stays the position in
                                // dlg.lines even when the subtitle item sits before them; that idx
                                // is compared with currentReadingIndex and passed to onPlayLine.
                                // With a subtitle, the third bubble is list item 3 but idx 2.
                                itemsIndexed(lines) { idx, line ->
                                    DialogueBubbleRow(
                                        line = line,
                                        isReading = state.playingLineIndex == idx,
                                        onClick = { onPlayLine(idx, line) },
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The play-all button shows whenever loading is done and a dialogue exists; it only
            // calls onTogglePlayAll, and its darker colour and stop label follow isAutoPlayingAll
            // from the state rather than any local flag.
            if (!state.loading && state.dialogue != null) {
                Spacer(Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .height(52.dp)
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(26.dp),
                            spotColor = CapColors.accentPurple.copy(alpha = 0.28f),
                        )
                        .clip(RoundedCornerShape(26.dp))
                        .background(
                            if (state.isAutoPlayingAll) Color(0xFF2B234A)
                            else CapColors.accentPurple,
                        )
                        .clickable { onTogglePlayAll() },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = if (state.isAutoPlayingAll) "停止播放" else "双人连续朗读整段对话",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * Round 44dp back button whose tap goes straight to onBack; its arrow is drawn on a Canvas rather
 * than loaded as an icon.
 */
@Composable
private fun StoryCircleBackButton(onBack: () -> Unit) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .shadow(
                elevation = 4.dp,
                shape = CircleShape,
                spotColor = Color(0x18000000),
            )
            .clip(CircleShape)
            .background(Color.White)
            .border(1.dp, Color(0xFFEAEAEA), CircleShape)
            .clickable(onClick = onBack),
        contentAlignment = Alignment.Center,
    ) {
        // Draws a left-pointing chevron from fractions of the 16dp canvas: from the upper point at
        // 64% width and 18% height, to the tip at 30% width and 50% height, then out to 64% and
        // 82%. On 16dp the tip lands 4.8dp from the left edge.
        Canvas(modifier = Modifier.size(16.dp)) {
            val arrow = Path().apply {
                val path = this
                path.moveTo(size.width * 0.64f, size.height * 0.18f)
                path.lineTo(size.width * 0.30f, size.height * 0.50f)
                path.lineTo(size.width * 0.64f, size.height * 0.82f)
            }
            // The path is stroked, not filled, with round caps and joins; the 2.3dp width is
            // converted to pixels inside the draw scope.
            drawPath(
                path = arrow,
                color = Color(0xFF6B6E78),
                style = Stroke(
                    width = 2.3.dp.toPx(),
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round,
                ),
            )
        }
    }
}

/** 单条气泡（左 A 右 B，当前朗读紫色描边） */
@Composable
internal fun DialogueBubbleRow(
    line: StoryDialogueLine,
    isReading: Boolean,
    onClick: () -> Unit,
) {
    // Only a speaker equal to "B", ignoring case, goes right; any other value, including blank or
    // unknown speakers, is drawn on the left with the A avatar.
    val isB = line.speaker.equals("B", true)
    // Reading takes precedence over the B tint; when currentReadingIndex moves, the old and new
    // bubbles cross-fade their backgrounds over 200ms.
    val bubbleBg by animateColorAsState(
        targetValue = when {
            isReading -> Color(0xFFEFECFF)
            isB -> Color(0xFFF9F8FF)
            else -> Color.White
        },
        animationSpec = tween(200),
        label = "bubbleBg",
    )
    // The border is always drawn at the same width and only its colour animates, so starting or
    // stopping reading never changes the bubble's size.
    val bubbleBorder by animateColorAsState(
        targetValue = when {
            isReading -> CapColors.accentPurple
            else -> Color.White
        },
        animationSpec = tween(200),
        label = "bubbleBorder",
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isB) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        if (!isB) {
            SpeakerAvatar("A", Color(0xFFD6E6FB))
            Spacer(Modifier.width(10.dp))
        }
        // weight with fill = false lets a short line keep its natural width while a long one is
        // capped to the space left beside the avatar, so the avatar is never pushed off the row.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .shadow(3.dp, RoundedCornerShape(22.dp), spotColor = Color(0x12402EAF))
                .clip(RoundedCornerShape(22.dp))
                .background(bubbleBg)
                .border(1.4.dp, bubbleBorder, RoundedCornerShape(22.dp))
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Highlight words are matched only inside this line's own text;
            // buildHighlightedSentence decides how overlapping matches are resolved.
            Text(
                text = buildHighlightedSentence(line.text, line.highlightWords),
                color = Color(0xFF1D2129),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 23.sp,
            )
            // The translation row and its spacer are skipped for blank translations.
            if (line.translation.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = line.translation,
                    color = Color(0xFF86909C),
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
            }
            // The reading label adds height to the bubble only for the line currently being read.
            if (isReading) {
                Spacer(Modifier.height(6.dp))
                Text(
                    "正在朗读...",
                    color = CapColors.deepPurple,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        if (isB) {
            Spacer(Modifier.width(10.dp))
            SpeakerAvatar("B", Color(0xFFFADCE7))
        }
    }
}

/** 气泡左/右端圆形头像：A 浅蓝底、B 粉底，文字深色粗体 */
@Composable
private fun SpeakerAvatar(speaker: String, bg: Color) {
    // A fixed 34dp circle, so the A and B avatars have the same size whichever letter they show.
    Box(
        modifier = Modifier
            .size(34.dp)
            .clip(CircleShape)
            .background(bg),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = speaker,
            color = Color(0xFF3E3B56),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * 高亮文本构造：在 sentence 中寻找 highlightWords（忽略大小写）的所有出现，
 * 用 AnnotatedString 的 SpanStyle 标记为深紫 + 背景色块；按起点排序，与已高亮部分重叠的命中跳过。
 */
private fun buildHighlightedSentence(
    sentence: String,
    highlightWords: List<String>,
): AnnotatedString = buildAnnotatedString {
    // With no highlight words the sentence is appended unchanged and no search is done.
    if (highlightWords.isEmpty()) {
        append(sentence)
        return@buildAnnotatedString
    }
    // Matching runs on a lowercased copy and the found ranges are then cut from the original
    // sentence, so highlighted text keeps its own capitalisation.
    val lower = sentence.lowercase()
    val spans = mutableListOf<IntRange>()
    // Blank words are dropped first; an empty needle would match at from on every pass without
    // advancing it, so the loop below would never end.
    highlightWords.filter { it.isNotBlank() }.forEach { w ->
        val wl = w.lowercase()
        var from = 0
        while (true) {
            // Each search resumes right after the previous match, so matches of one word never
            // overlap each other, while matches of different words may overlap and are sorted out
            // later.
            val idx = lower.indexOf(wl, from)
            if (idx < 0) break
            // Ranges are inclusive at both ends: a 5-letter word found at 10 gives 10..14.
            spans += idx until idx + wl.length
            from = idx + wl.length
        }
    }
    // Words were given but none was found, so the sentence is appended plain.
    if (spans.isEmpty()) {
        append(sentence)
        return@buildAnnotatedString
    }
    var cursor = 0
    spans.sortedBy { it.first }.forEach { range ->
        if (range.first < cursor) return@forEach
        if (range.first > cursor) append(sentence.substring(cursor, range.first))
        pushStyle(
            SpanStyle(
                color = CapColors.deepPurple,
                fontWeight = FontWeight.ExtraBold,
                background = Color(0x269382FB),
            ),
        )
        // pop runs in finally, so the style pushed above is removed even if the substring throws,
        // and each push stays paired with a pop.
        try {
            append(sentence.substring(range.first, range.last + 1))
        } finally {
            pop()
        }
        // cursor always points just past the last emitted character, which lets the next range
        // fill the plain gap before it.
        cursor = range.last + 1
    }
    // Text after the last highlight, "!" at index 22 of 23 characters in the example above, is
    // appended plain.
    if (cursor < sentence.length) append(sentence.substring(cursor))
}
