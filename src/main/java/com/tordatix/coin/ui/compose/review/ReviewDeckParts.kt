/*
 * Parts of the review session screen: its background and card colours, the speckle texture on a
 * card, the card shown when no word is due, and the completion page with the session's counts,
 * the week's check-in dots and the words just reviewed.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.vm.ReviewDeckUiState
import kotlin.random.Random

/** Page colour behind the review deck and the story dialogue. */
val reviewDeckBg = Color(0xFFF4F5FB)

/** Card colours, taken in turn by the cards of a session. */
val reviewCardPalette = listOf(
    Color(0xFFFFE3B8), Color(0xFFD8F1E4), Color(0xFFDDE4FF), Color(0xFFFFD9E2), Color(0xFFE8DDFF)
)

/** Small light and dark specks over a card; the same [seedKey] always draws the same specks. */
@Composable
fun SpeckledCardTexture(seedKey: Long, modifier: Modifier = Modifier) {
    val specks = remember(seedKey) {
        val r = Random(seedKey)
        List(60) { Triple(r.nextFloat(), r.nextFloat(), r.nextBoolean()) }
    }
    Canvas(modifier) {
        for ((x, y, light) in specks) {
            drawCircle(
                if (light) Color(0x33FFFFFF) else Color(0x14000000),
                radius = 1.5.dp.toPx(),
                center = Offset(x * size.width, y * size.height)
            )
        }
    }
}

@Composable
fun ReviewEmptyDeckCard(onBack: () -> Unit) {
    Column(
        Modifier.padding(32.dp).clip(RoundedCornerShape(28.dp)).background(Color.White).padding(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("暂时没有要复习的单词", color = CapColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text("先去拍一些身边的物品吧", color = CapColors.textSecondary, fontSize = 14.sp)
        Spacer(Modifier.height(20.dp))
        ReviewPill("返回", CapColors.deepPurple, onBack)
    }
}

@Composable
fun ReviewCompletionScreen(
    state: ReviewDeckUiState,
    statusBarPadding: Dp,
    navBarPadding: Dp,
    onSpeakWord: (ClothesDB) -> Unit,
    onRestartSession: () -> Unit,
    onFinish: () -> Unit
) {
    val heroAlpha = remember { Animatable(0f) }
    val heroScale = remember { Animatable(0.8f) }
    val stickersAlpha = remember { Animatable(0f) }
    val todayDotScale = remember { Animatable(0f) }
    LaunchedEffect(Unit) { revealHeroAlpha(heroAlpha) }
    LaunchedEffect(Unit) { revealHeroScale(heroScale) }
    LaunchedEffect(Unit) { revealStickersAlpha(stickersAlpha) }
    LaunchedEffect(Unit) { revealTodayDotScale(todayDotScale) }
    Column(
        Modifier.fillMaxSize().padding(top = statusBarPadding + 32.dp, bottom = navBarPadding + 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(Modifier.alpha(heroAlpha.value).scale(heroScale.value), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("复习完成", color = CapColors.textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Bold)
            Text(
                "记住 ${state.masteredInSession} · 忘记 ${state.missedInSession} · 连续 ${state.streakDays} 天",
                color = CapColors.textSecondary, fontSize = 15.sp
            )
        }
        Spacer(Modifier.height(20.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            state.weekCheckedMask.forEachIndexed { i, checked ->
                val today = i == state.todayWeekdayIndex
                Box(
                    Modifier.size(18.dp).scale(if (today) todayDotScale.value else 1f).clip(CircleShape)
                        .background(if (checked) CapColors.accentPurple else Color(0xFFE3E4EC))
                )
            }
        }
        Spacer(Modifier.height(24.dp))
        LazyRow(
            Modifier.alpha(stickersAlpha.value).weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            items(state.sessionWords, key = { it.createTime }) { word ->
                Column(Modifier.clickable { onSpeakWord(word) }, horizontalAlignment = Alignment.CenterHorizontally) {
                    StickerImage(imagePath = word.imagePath, contentDescription = word.translatedWord, modifier = Modifier.size(96.dp))
                    Text(word.translatedWord.ifBlank { word.sourceWord }, color = CapColors.textPrimary, fontSize = 14.sp)
                }
            }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            ReviewPill("再来一组", CapColors.accentPurple, onRestartSession)
            ReviewPill("完成", CapColors.deepPurple, onFinish)
        }
    }
}

@Composable
internal fun ReviewPill(text: String, color: Color, onClick: () -> Unit) {
    Text(
        text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
        modifier = Modifier.clip(RoundedCornerShape(24.dp)).background(color).clickable(onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 12.dp)
    )
}
