/*
 * Runs one review-quiz session: the top word of the remaining deck is shown as a card, and tapping
 * an option grades the answer and animates that card off the stack. ReviewQuizComposeScreen reads
 * ReviewDeckUiState and keeps the per-card pick and fly direction. It passes these to
 * QuizCardStack, which draws and animates the cards, and to QuizOptionGrid, which draws the
 * options. A pick plays feedback at once and sets the fly direction after 700 ms. QuizCardStack
 * then slides the top card out and reports the result, and only that callback calls
 * onAnswerCorrect or onAnswerWrong. The owner is expected to remove the word from remainingWords,
 * which brings the next card to the top.
 */
package com.tordatix.coin.ui.compose.review

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp

import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapTheme
import com.tordatix.coin.vm.ReviewDeckUiState
import com.tordatix.coin.vm.ReviewStudyMode

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 复习测验页：牌堆展示当前词卡，底部选项作答。
 */
@Composable
fun ReviewQuizComposeScreen(
	mode: ReviewStudyMode,
	state: ReviewDeckUiState,
	onBack: () -> Unit,
	onSpeakWord: (ClothesDB) -> Unit,
	onAnswerCorrect: (ClothesDB) -> Unit,
	onAnswerWrong: (ClothesDB) -> Unit,
	onPlayCorrectSfx: () -> Unit = {},
	onPlayWrongSfx: () -> Unit = {},
	onRestartSession: () -> Unit
) {
	CapTheme {
		// System bar heights are read here and applied as padding, so the content avoids the bars
		// without needing a window-insets modifier higher up.
		val statusBarH = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
		val navBarH = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
		val haptic = LocalHapticFeedback.current
		val scope = rememberCoroutineScope()

		// 会话完成且有题目时展示完成页
		val isFinished = !state.loading && state.isFinished && state.totalInSession > 0
		val currentWord = state.remainingWords.firstOrNull()

		// 按出现顺序为每张牌分配底色，题量或加载状态变化时重新计算
		val cardColorMap = remember(state.totalInSession, state.loading) {
			// Colors are keyed by createTime, so a card keeps its color as it moves up the stack.
			// A word missing from this map falls back to a hash-based color in QuizCardStack.
			val map = HashMap<Long, Color>()
			state.remainingWords.forEachIndexed { index, word ->
				map[word.createTime] = reviewCardPalette[index % reviewCardPalette.size]
			}
			map
		}

		BackHandler(enabled = true) { onBack() }

		Box(
			modifier = Modifier
				.fillMaxSize()
				.background(reviewDeckBg),
			contentAlignment = Alignment.TopStart
		) {
			// 完成态：展示复习完成页
			if (isFinished) {
				ReviewCompletionScreen(
					state = state,
					statusBarPadding = statusBarH,
					navBarPadding = navBarH,
					onSpeakWord = onSpeakWord,
					onRestartSession = onRestartSession,
					onFinish = onBack
				)
				// The early return keeps the quiz column from composing under the completion page.
				return@Box
			}

			Column(
				modifier = Modifier
					.fillMaxSize()
					.padding(
						top = statusBarH + 12.dp,
						bottom = navBarH + 24.dp
					),
				verticalArrangement = Arrangement.Top,
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// 顶部工具栏：左侧返回键，居中进度徽章。
				Row(
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = 20.dp),
					horizontalArrangement = Arrangement.SpaceBetween,
					verticalAlignment = Alignment.CenterVertically
				) {
					QuizBackButton(onClick = onBack)
					if (state.totalInSession > 0) {
						Row(
							modifier = Modifier
								.clip(RoundedCornerShape(22.dp))
								.background(Color(0xFFEAECF6))
								.padding(horizontal = 20.dp, vertical = 10.dp),
							horizontalArrangement = Arrangement.Start,
							verticalAlignment = Alignment.CenterVertically
						) {
							Text(
								text = if (mode == ReviewStudyMode.LISTEN) "听音 · " else "看图 · ",
								color = Color(0xFF7B7D8C),
								fontSize = 14.sp,
								fontWeight = FontWeight.SemiBold
							)
							Text(
								text = state.completedCount.toString(),
								color = Color(0xFF1A1B1F),
								fontSize = 16.sp,
								fontWeight = FontWeight.Bold
							)
							Text(
								text = " / ${state.totalInSession}",
								color = Color(0xFF9EA2B0),
								fontSize = 16.sp,
								fontWeight = FontWeight.SemiBold
							)
						}
					}
					// 右侧占位，与左侧返回键同宽，保证进度徽章视觉上居中
					Spacer(modifier = Modifier.size(46.dp))
				}

				Spacer(modifier = Modifier.height(10.dp))

				// Loading takes precedence over an empty deck, so the empty-deck card only appears
				// once the state has finished loading.
				if (state.loading) {
					Box(
						modifier = Modifier.weight(1f),
						contentAlignment = Alignment.Center
					) {
						Text(text = "正在准备词卡...", color = Color(0xFF8E9099), fontSize = 15.sp)
					}
				} else if (currentWord == null) {
					Box(
						modifier = Modifier.weight(1f),
						contentAlignment = Alignment.Center
					) {
						ReviewEmptyDeckCard(onBack = onBack)
					}
				} else {
					// The expected answer is the translation, or the source word when the
					// translation is blank, trimmed of surrounding spaces. Options are matched
					// against this value ignoring case, both here and in QuizOptionButton.
					val translatedLabel = currentWord.translatedWord.ifBlank { currentWord.sourceWord }.trim()
					// A word with no entry in quizOptionsMap gets an empty list, and the option
					// grid then draws no buttons.
					val options = state.quizOptionsMap[currentWord.createTime] ?: emptyList()

					// 当前按钮的选择状态；一旦选择后，该卡即可动画飞出
					var picked by remember(currentWord.createTime, state.remainingWords.size) {
						// This is keyed on both createTime and the deck size, so a change to
						// either one starts with a fresh unpicked state. That holds even if the
						// same word comes back to the top of a smaller deck.
						mutableStateOf<String?>(null)
					}
					var flyDirection by remember(currentWord.createTime, state.remainingWords.size) {
						// Zero means the card stays in place. Any non-zero value starts the
						// fly-out in QuizCardStack, where only the sign matters.
						mutableStateOf(0)
					}
					val answered = picked != null

					// 切到新卡时，非看图模式自动播放发音
					LaunchedEffect(currentWord.createTime, state.remainingWords.size, mode) {
						// In QUIZ mode the word is not spoken on arrival but after the pick,
						// inside handlePick.
						if (mode != ReviewStudyMode.QUIZ) {
							onSpeakWord(currentWord)
						}
					}

					// 飞出完成回调：根据答对/答错触发对应计数
					val handleFlyOutComplete: (Boolean) -> Unit = { correct ->
						if (correct) onAnswerCorrect(currentWord) else onAnswerWrong(currentWord)
					}

					val handlePick: (String) -> Unit = { option ->
						if (!answered) {
							picked = option
							val correct = option.equals(translatedLabel, ignoreCase = true)
							// Haptic feedback and sound play right away, while the card itself
							// only moves after the delay below.
							haptic.performHapticFeedback(HapticFeedbackType.LongPress)
							if (correct) onPlayCorrectSfx() else onPlayWrongSfx()
							// The coroutine runs in the screen's scope, not the card's, so the
							// delay continues when the card recomposes.
							scope.launch {
								if (mode == ReviewStudyMode.QUIZ) {
									onSpeakWord(currentWord)
								}
								// The 700 ms pause leaves the colored options and the revealed
								// word on screen before the card leaves. The card's own 220 ms
								// fly-out comes after this pause.
								delay(700)
								// 正数向右飞出表示答对，负数向左飞出表示答错
								flyDirection = if (correct) 1 else -1
							}
						}
					}

					// 卡片区域
					Box(
						modifier = Modifier
							.weight(1f)
							.fillMaxWidth(),
						contentAlignment = Alignment.Center
					) {
						// The answer callbacks are not called here; they fire from QuizCardStack
						// once the fly-out animation has finished.
						QuizCardStack(
							words = state.remainingWords,
							cardColorMap = cardColorMap,
							mode = mode,
							answered = answered,
							flyDirection = flyDirection,
							onSpeakWord = onSpeakWord,
							onFlyOutComplete = handleFlyOutComplete
						)
					}

					Spacer(modifier = Modifier.height(12.dp))

					QuizOptionGrid(
						options = options,
						answer = translatedLabel,
						picked = picked,
						onClick = handlePick,
						modifier = Modifier
							.fillMaxWidth()
							.padding(horizontal = 24.dp)
					)
				}
			}
		}
	}
}

// 左上角返回按钮：白底圆形 + 浅灰描边 + 返回箭头。
@Composable
private fun QuizBackButton(onClick: () -> Unit) {
	// A 46 dp circle, matching the 46 dp spacer on the right of the toolbar. Shadow comes before
	// clip so the shadow is drawn outside the clipped circle.
	Box(
		modifier = Modifier
			.size(46.dp)
			.shadow(elevation = 4.dp, shape = CircleShape, spotColor = Color(0x1A000000))
			.clip(CircleShape)
			.background(Color.White)
			.border(width = 1.dp, color = Color(0xFFEAEAEA), shape = CircleShape)
			.clickable(onClick = onClick),
		contentAlignment = Alignment.Center
	) {
		Canvas(modifier = Modifier.size(18.dp)) {
			val w = size.width
			val h = size.height
			// The chevron is drawn as fractions of the 18 dp canvas: from the upper point at 64%
			// width, in to 30% at mid-height, then out to the lower point.
			val path = Path().apply {
				moveTo(w * 0.64f, h * 0.18f)
				lineTo(w * 0.30f, h * 0.50f)
				lineTo(w * 0.64f, h * 0.82f)
			}
			drawPath(
				path = path,
				color = Color(0xFF8C8E96),
				style = Stroke(width = 2.4.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
			)
		}
	}
}

// =============== 牌堆 ===============

/**
 * 牌堆只渲染前 3 张，顶层卡片可点击播放发音；作答后顶卡按 [flyDirection] 飞出。
 */
@Composable
private fun QuizCardStack(
	words: List<ClothesDB>,
	cardColorMap: Map<Long, Color>,
	mode: ReviewStudyMode,
	answered: Boolean,
	flyDirection: Int,
	onSpeakWord: (ClothesDB) -> Unit,
	onFlyOutComplete: (Boolean) -> Unit
) {
	val stackCount = 3
	// The visible slice is recalculated only when the list instance changes. A word beyond the
	// third is not composed at all until earlier words are removed.
	val visible = remember(words) { words.take(stackCount) }
	if (visible.isEmpty()) return

	val density = LocalDensity.current
	BoxWithConstraints(
		modifier = Modifier.fillMaxSize(),
		contentAlignment = Alignment.Center
	) {
		// Card size is the smaller of 70% of the width and a 0.76-aspect card that fits in 86% of
		// the height. For example, in a 400×600 dp area the width limit is 280 dp and the height
		// limit gives 516×0.76 ≈ 392 dp, so cardW = 280 dp and cardH ≈ 368 dp.
		val rawW = maxWidth * 0.7f
		val rawH = maxHeight * 0.86f
		val aspect = 0.76f
		val cardW = minOf(rawW, rawH * aspect)
		val cardH = cardW / aspect
		// Clamped to at least 1 px because it is used as a divisor in the top card's rotation and
		// as the fly-out distance.
		val viewportPx = with(density) { cardW.toPx() }.coerceAtLeast(1f)

		Box(
			modifier = Modifier
				.size(cardW, cardH),
			contentAlignment = Alignment.Center
		) {
			// 底 → 顶；顶层（index=0）可交互。
			for (index in visible.indices.reversed()) {
				val card = visible[index]
				val isTop = index == 0
				key(card.createTime) {
					// Lower cards fan out by 5° and 10° and shrink slightly. The spring animations
					// below make a promoted card ease into its new tilt and scale.
					val baseRotation = when (index) {
						0 -> 0f
						1 -> 5f
						else -> 10f
					}
					val baseScale = when (index) {
						0 -> 1f
						1 -> 0.99f
						else -> 0.98f
					}
					val stackRot by animateFloatAsState(
						targetValue = baseRotation,
						animationSpec = spring(
							dampingRatio = 0.78f,
							stiffness = 400f
						),
						label = "qRot"
					)
					val stackScale by animateFloatAsState(
						targetValue = baseScale,
						animationSpec = spring(
							dampingRatio = 0.78f,
							stiffness = 400f
						),
						label = "qScale"
					)
					// 顶卡飞出/入场动画
					val travelAnim = remember { Animatable(Offset.Zero, Offset.VectorConverter) }

					// When a card becomes the top card, it jumps 32 px down and springs back up as
					// its entrance. Cards that are not on top are reset to no offset.
					LaunchedEffect(isTop) {
						if (isTop) {
							travelAnim.snapTo(Offset(0f, 32f))
							travelAnim.animateTo(
								targetValue = Offset.Zero,
								animationSpec = spring(
									dampingRatio = Spring.DampingRatioNoBouncy,
									stiffness = Spring.StiffnessMediumLow
								)
							)
						} else {
							travelAnim.snapTo(Offset.Zero)
						}
					}
					// Runs when the screen sets a non-zero flyDirection. The card travels 1.1 card
					// widths sideways and 20 px up over 220 ms. onFlyOutComplete is called only
					// when that animation finishes; if the effect is cancelled first, for example
					// because the keys change, the answer is not reported.
					LaunchedEffect(flyDirection, isTop) {
						if (isTop && flyDirection != 0) {
							val dir = when {
								flyDirection > 0 -> 1f
								flyDirection < 0 -> -1f
								else -> 0f
							}
							// During the fly-out, tilt grows with horizontal travel. At the end
							// point x = ±1.1 × viewportPx, the added rotation is ±1.1 × 14 =
							// ±15.4°.
							travelAnim.animateTo(
								targetValue = Offset(dir * (viewportPx * 1.1f), -20f),
								animationSpec = tween(durationMillis = 220)
							)
							onFlyOutComplete(flyDirection > 0)
						}
					}

					val cardColor = cardColorMap[card.createTime]
						?: reviewCardPalette[Math.floorMod(card.createTime.hashCode(), reviewCardPalette.size)]
					val wordText = card.translatedWord.ifBlank { card.sourceWord }

					val cardMod = Modifier
						.fillMaxSize()
						.graphicsLayer {
							// Only the top card reads travelAnim, so lower cards stay put and keep
							// only their stack tilt and scale.
							translationX = if (isTop) travelAnim.value.x else 0f
							translationY = if (isTop) travelAnim.value.y else 0f
							rotationZ = if (isTop) {
								stackRot + (travelAnim.value.x / viewportPx) * 14f
							} else {
								stackRot
							}
							scaleX = stackScale
							scaleY = stackScale
						}
						.shadow(
							elevation = if (isTop) 6.dp else 2.dp,
							shape = RoundedCornerShape(36.dp),
							spotColor = Color(0x1A000000)
						)
						.clip(RoundedCornerShape(36.dp))
						.background(cardColor)

					// The click has no ripple and works only on the top card, where a tap replays
					// the word's pronunciation.
					Box(
						modifier = cardMod.clickable(
							interactionSource = remember { MutableInteractionSource() },
							indication = null,
							enabled = isTop
						) {
							onSpeakWord(card)
						},
						contentAlignment = Alignment.TopStart
					) {
						SpeckledCardTexture(
							seedKey = card.createTime,
							modifier = Modifier.fillMaxSize()
						)
						// Lower cards show only their color and texture; the word and sticker are
						// composed for the top card alone.
						if (isTop) {
							Column(
								modifier = Modifier
									.fillMaxSize()
									.padding(horizontal = 20.dp, vertical = 22.dp),
								verticalArrangement = Arrangement.Center,
								horizontalAlignment = Alignment.CenterHorizontally
							) {
								if (mode != ReviewStudyMode.QUIZ && !answered) {
									// 非看图模式未作答时只显示重播提示，不展示贴纸。
									ListenPromptOnCard(onClick = { onSpeakWord(card) })
								} else {
									Spacer(modifier = Modifier.weight(0.5f))
									StickerImage(
										imagePath = card.imagePath,
										contentDescription = wordText,
										modifier = Modifier
											.fillMaxWidth(0.76f)
											.height(140.dp),
										contentScale = ContentScale.Fit
									)
									Spacer(modifier = Modifier.weight(0.5f))
									// The word is hidden until an answer is picked. Then it fades
									// in over 180 ms, during the pause before the card flies out.
									AnimatedVisibility(
										visible = answered,
										enter = fadeIn(animationSpec = tween(180)),
										exit = fadeOut(animationSpec = tween(120))
									) {
										// 作答后显示词卡文字。
										Text(
											text = wordText,
											color = Color.White,
											fontSize = 26.sp,
											fontWeight = FontWeight.Bold,
											textAlign = TextAlign.Center
										)
									}
									// The hint to tap for sound is removed as soon as an answer is
									// picked.
									if (!answered) {
										Box(
											modifier = Modifier
												.clip(RoundedCornerShape(16.dp))
												.background(Color(0x2BFFFFFF))
												.padding(horizontal = 14.dp, vertical = 6.dp),
											contentAlignment = Alignment.TopStart
										) {
											Text(
												text = "点击贴纸听发音",
												color = Color.White,
												fontSize = 12.sp,
												fontWeight = FontWeight.Medium
											)
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}

/**
 * Pulsing replay control for listening mode. A tap on the whole 104 dp area calls onClick, and a
 * halo behind the icon keeps scaling in and out.
 */
@Composable
private fun ListenPromptOnCard(
	onClick: () -> Unit
) {
	val transition = rememberInfiniteTransition(label = "listenCardPulse")
	// The scale goes from 1 to 1.18 and back, 950 ms each way, with no end.
	val pulseScale by transition.animateFloat(
		initialValue = 1f,
		targetValue = 1.18f,
		animationSpec = infiniteRepeatable(
			animation = tween(durationMillis = 950, easing = FastOutSlowInEasing),
			repeatMode = RepeatMode.Reverse
		),
		label = "listenCardScale"
	)
	Column(
		horizontalAlignment = Alignment.CenterHorizontally,
		verticalArrangement = Arrangement.Center
	) {
		val interactionSource = remember { MutableInteractionSource() }
		Box(
			modifier = Modifier
				.size(104.dp)
				.clickable(
					interactionSource = interactionSource,
					indication = null,
					onClick = onClick
				),
			contentAlignment = Alignment.Center
		) {
			// At full pulse, the 88 dp halo reaches about 88 × 1.18 ≈ 104 dp, which still fits the
			// 104 dp touch box.
			Box(
				modifier = Modifier
					.size(88.dp)
					.graphicsLayer {
						scaleX = pulseScale
						scaleY = pulseScale
						alpha = 0.24f
					}
					.clip(CircleShape)
					.background(Color.White)
			)
			Box(
				modifier = Modifier
					.size(72.dp)
					.clip(CircleShape)
					.background(Color(0x40FFFFFFL.toInt())),
				contentAlignment = Alignment.Center
			) {
				// The speaker icon is a dot with two arcs around it, sized as fractions of the 30
				// dp canvas and drawn with a round-capped stroke.
				Canvas(modifier = Modifier.size(30.dp)) {
					val w = size.width
					val h = size.height
					val stroke = Stroke(width = 2.6.dp.toPx(), cap = StrokeCap.Round)
					drawCircle(
						color = Color.White,
						radius = w * 0.12f,
						center = Offset(w * 0.24f, h * 0.50f)
					)
					drawArc(
						color = Color.White,
						startAngle = -45f,
						sweepAngle = 90f,
						useCenter = false,
						topLeft = Offset(w * 0.20f, h * 0.24f),
						size = Size(w * 0.44f, h * 0.52f),
						style = stroke
					)
					drawArc(
						color = Color.White,
						startAngle = -50f,
						sweepAngle = 100f,
						useCenter = false,
						topLeft = Offset(w * 0.10f, h * 0.10f),
						size = Size(w * 0.78f, h * 0.8f),
						style = stroke
					)
				}
			}
		}
		Spacer(modifier = Modifier.height(14.dp))
		Text(
			text = "点击重播发音",
			color = Color.White,
			fontSize = 15.sp,
			fontWeight = FontWeight.Bold
		)
	}
}

// =============== 底部答案按钮 ===============

/**
 * 选项较长时字号缩到 14sp，过长时改为单列；按钮文字最多 2 行，超出以省略号截断。
 */
@Composable
private fun QuizOptionGrid(
	options: List<String>,
	answer: String,
	picked: String?,
	onClick: (String) -> Unit,
	modifier: Modifier = Modifier
) {
	val answered = picked != null
	// Layout is based on the length of the longest option. For example, a longest option of 8
	// characters gives two columns at 15 sp, 14 gives two columns at 14 sp, and 20 gives one
	// column at 15 sp.
	val longest = remember(options) { options.maxOfOrNull { it.length } ?: 0 }
	// 超过 16 字：改纵向单列，单项满宽展示。
	// 12~16 字：仍然两列，但字号下调。
	val singleColumn = longest > 16
	val useSmallFont = !singleColumn && longest > 11
	val fontSize = when {
		singleColumn -> 15.sp
		useSmallFont -> 14.sp
		else -> 15.sp
	}

	Column(
		modifier = modifier,
		verticalArrangement = Arrangement.spacedBy(if (singleColumn) 10.dp else 12.dp),
		horizontalAlignment = Alignment.Start
	) {
		if (singleColumn) {
			options.forEach { option ->
				QuizOptionButton(
					option = option,
					answer = answer,
					picked = picked,
					answered = answered,
					fontSize = fontSize,
					height = 52.dp,
					modifier = Modifier.fillMaxWidth(),
					onClick = onClick
				)
			}
		} else {
			// Options are paired into rows of two, so five options become rows of 2, 2 and 1.
			val pairs = remember(options) { options.chunked(2) }
			pairs.forEach { pair ->
				Row(
					modifier = Modifier.fillMaxWidth(),
					horizontalArrangement = Arrangement.spacedBy(12.dp),
					verticalAlignment = Alignment.Top
				) {
					pair.forEach { option ->
						QuizOptionButton(
							option = option,
							answer = answer,
							picked = picked,
							answered = answered,
							fontSize = fontSize,
							height = 64.dp,
							modifier = Modifier.weight(1f),
							onClick = onClick
						)
					}
					// A lone last option gets an equal-weight spacer beside it, so it keeps half
					// the width instead of stretching across the row.
					if (pair.size == 1) Spacer(modifier = Modifier.weight(1f))
				}
			}
		}
	}
}

@Composable
private fun QuizOptionButton(
	option: String,
	answer: String,
	picked: String?,
	answered: Boolean,
	fontSize: TextUnit,
	height: Dp,
	modifier: Modifier = Modifier,
	onClick: (String) -> Unit
) {
	// If several options equal the answer ignoring case, all of them turn green after the pick.
	// Because picks are compared by exact string, duplicate option texts highlight together.
	val isCorrect = option.equals(answer, ignoreCase = true)
	val isPicked = picked == option
	// 用 animateColorAsState 平滑过渡，点击后色彩变更不会出现硬跳。
	val targetBg = when {
		!answered -> Color.White
		isCorrect -> Color(0xFFDDF5E8)       // 答对 → 浅绿
		isPicked -> Color(0xFFFDE4E4)        // 选错 → 浅红
		else -> Color(0xB3FFFFFF)            // 其它 → 弱化
	}
	val targetBorder = when {
		!answered -> Color.White
		isCorrect -> Color(0xFF7CD4A6)
		isPicked -> Color(0xFFF19D9D)
		else -> Color.Transparent
	}
	val bgColor by animateColorAsState(
		targetValue = targetBg,
		animationSpec = tween(durationMillis = 180),
		label = "gridOptBg"
	)
	val borderColor by animateColorAsState(
		targetValue = targetBorder,
		animationSpec = tween(durationMillis = 180),
		label = "gridOptBorder"
	)
	val textColor = when {
		!answered -> Color(0xFF1D2129)
		isCorrect -> Color(0xFF1F7A4D)
		isPicked -> Color(0xFFC24848)
		else -> Color(0xFFA0A4B0)
	}
	// The shadow drops from 5 dp to 1 dp once answered, together with the disabled click, so the
	// whole grid reads as locked.
	val shadowElev = if (answered) 1.dp else 5.dp

	// Padding is applied after clickable, so the full rounded button, including the padding, takes
	// the tap. Clicks are disabled once any answer exists.
	Box(
		modifier = modifier
			.height(height)
			.shadow(elevation = shadowElev, shape = RoundedCornerShape(22.dp), spotColor = Color(0x14402EAF))
			.clip(RoundedCornerShape(22.dp))
			.background(bgColor)
			.border(width = 1.5.dp, color = borderColor, shape = RoundedCornerShape(22.dp))
			.clickable(enabled = !answered) { onClick(option) }
			.padding(horizontal = 14.dp),
		contentAlignment = Alignment.Center
	) {
		Text(
			text = option,
			color = textColor,
			fontSize = fontSize,
			fontWeight = FontWeight.Bold,
			textAlign = TextAlign.Center,
			maxLines = 2,
			overflow = TextOverflow.Ellipsis
		)
	}
}
