/*
 * The review tab: the streak, today's count against the daily goal and the week's check-in dots,
 * the due / learning / mastered counts, a choice of daily goal, one card per review mode (the pro
 * modes marked VIP for non-VIP users) and the story dialogue card. With no words yet it asks to
 * capture first.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapTheme
import com.tordatix.coin.utils.FeatureAccess
import com.tordatix.coin.vm.ReviewHomeUiState
import com.tordatix.coin.vm.ReviewStudyMode

private val dailyGoals = listOf(5, 10, 20, 30)

@Composable
fun ReviewHomeComposeScreen(
    state: ReviewHomeUiState,
    isVip: Boolean,
    onModeSelected: (ReviewStudyMode) -> Unit,
    onStoryDialogueClick: () -> Unit,
    onCapture: () -> Unit,
    onDailyGoalChanged: (Int) -> Unit
) {
    val top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    CapTheme {
        Column(
            Modifier.fillMaxSize().background(reviewDeckBg).verticalScroll(rememberScrollState())
                .padding(start = 20.dp, end = 20.dp, top = top + 24.dp, bottom = 150.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text("复习", color = CapColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            ReviewHomeCard {
                Text("连续打卡 ${state.streakDays} 天", color = CapColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text("今日已复习 ${state.todayReviewedCount} / ${state.dailyGoal}", color = CapColors.textSecondary, fontSize = 14.sp)
                Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    state.weekCheckedMask.forEachIndexed { i, checked ->
                        Box(
                            Modifier.size(if (i == state.todayWeekdayIndex) 18.dp else 14.dp).clip(CircleShape)
                                .background(if (checked) CapColors.accentPurple else Color(0xFFE3E4EC))
                        )
                    }
                }
                Text(
                    "待复习 ${state.dueCount} · 学习中 ${state.learningCount} · 已掌握 ${state.masteredCount} · 共 ${state.totalWordsCount}",
                    color = CapColors.textSecondary, fontSize = 13.sp, modifier = Modifier.padding(top = 10.dp)
                )
            }
            if (state.totalWordsCount == 0 && !state.loading) {
                ReviewHomeCard(onClick = onCapture) {
                    Text("还没有单词，先去拍一张吧", color = CapColors.deepPurple, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("每日目标", color = CapColors.textPrimary, fontSize = 15.sp)
                dailyGoals.forEach { goal ->
                    val picked = goal == state.dailyGoal
                    Text(
                        "$goal", color = if (picked) Color.White else CapColors.deepPurple, fontSize = 14.sp,
                        modifier = Modifier.clip(RoundedCornerShape(14.dp))
                            .background(if (picked) CapColors.deepPurple else CapColors.chipBg)
                            .clickable { onDailyGoalChanged(goal) }.padding(horizontal = 12.dp, vertical = 6.dp)
                    )
                }
            }
            ReviewStudyMode.entries.forEach { mode ->
                val vipOnly = !isVip && FeatureAccess.isProReviewMode(mode)
                ReviewHomeCard(onClick = { onModeSelected(mode) }) {
                    Text(if (vipOnly) "${mode.title} · VIP" else mode.title, color = CapColors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(mode.subtitle, color = CapColors.textSecondary, fontSize = 13.sp)
                }
            }
            ReviewHomeCard(onClick = onStoryDialogueClick) {
                Text("情景对话", color = CapColors.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                Text("把拍过的单词串成一段对话", color = CapColors.textSecondary, fontSize = 13.sp)
            }
        }
    }
}

@Composable
private fun ReviewHomeCard(onClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(24.dp)).background(Color.White)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(18.dp)
    ) { content() }
}
