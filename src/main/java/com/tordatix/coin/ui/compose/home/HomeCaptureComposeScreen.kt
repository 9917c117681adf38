/*
 * Builds a home screen with three stages, driven by two state values: the selected deck and the
 * key of the selected word. The feed shows a camera hero block and one summary card per day or per
 * category. Tapping a card stores a HomeDeckSelection, and the card grows into a full-screen
 * dotted grid. Whole-card shared bounds and per-sticker shared elements are paired by matching key
 * strings. Tapping a sticker stores its createTime and opens the detail stage. Deck contents are
 * re-filtered from the live clothes list, and all data and actions go through the host's
 * parameters and callbacks.
 */
@file:OptIn(ExperimentalSharedTransitionApi::class)

package com.tordatix.coin.ui.compose.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.CategoryItem
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapMotion
import com.tordatix.coin.ui.compose.theme.CapTheme
import com.tordatix.coin.ui.compose.theme.DotsBackground
import com.tordatix.coin.ui.view.CircleRingView
import com.tordatix.utils.time.time2Format
import kotlinx.coroutines.delay

/**
 * 首页 Compose 界面。
 * - [HomeDeckStage.Feed]：流式卡片列表（见 HomeFeedContent）。
 * - [HomeDeckStage.Grid]：点击卡片后在点阵背景上展开的网格，卡片与贴纸通过共享元素过渡衔接。
 */
@Composable
fun HomeCaptureComposeScreen(
    items: List<CategoryItem>,
    allClothes: List<ClothesDB>,
    isVip: Boolean,
    isCategoryMode: Boolean,
    onToggleCategoryMode: (Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenVip: () -> Unit,
    onOpenExample: (ClothesDB) -> Unit,
    onEditWord: (ClothesDB) -> Unit,
    onDeleteWord: (ClothesDB) -> Unit,
    onFeedScroll: (dy: Int, isAtTop: Boolean) -> Unit,
    onDeckExpandedChange: (Boolean) -> Unit
) {
    // Everything below runs inside CapTheme, so CapColors and CapMotion used by the nested
    // composables resolve against this theme.
    CapTheme {
        // A null selection means the feed is showing; a non-null value means a deck is open.
        var selectedDeck by remember { mutableStateOf<HomeDeckSelection?>(null) }
        // Holds the createTime of the word shown in the detail stage. It only means anything while
        // a deck is selected, and it is cleared on every exit path out of the detail stage.
        var detailKey by remember { mutableStateOf<Long?>(null) }

        // Recomputed when the selection or the clothes list changes. An open deck therefore
        // reflects words edited, added or deleted after it was opened, instead of the snapshot
        // taken when its card was tapped.
        val deckWords = remember(selectedDeck, allClothes) {
            // The branch order decides the source: a category filter wins over a date filter, and
            // the stored word list is used only when neither is set.
            selectedDeck?.let { sel ->
                val words = when {
                    // For example, a selection with categoryName "Hats" keeps only the clothes
                    // whose category equals "Hats" exactly.
                    sel.categoryName != null -> allClothes.filter {
                        it.category == sel.categoryName
                    }
                    // A zero start still counts as a date filter, because only null is checked
                    // here. The window is the 24 hours starting at that millisecond.
                    sel.dateStartMillis != null -> filterClothesByDate(
                        allClothes,
                        sel.dateStartMillis
                    )
                    else -> sel.words
                }
                // copy keeps the shared key, title and color from the tapped card, so the shared
                // transitions still pair up after the words are replaced.
                sel.copy(words = words)
            }
        }

        // The stage is derived from state on every recomposition rather than stored, so it can
        // never disagree with selectedDeck and detailKey.
        val stage = when {
            // With no deck selected, detailKey is ignored.
            deckWords == null -> HomeDeckStage.Feed
            // A detail key with an empty deck falls back to the grid. For example, if deleting the
            // last word empties the deck, the screen returns to the grid even though detailKey is
            // still set.
            detailKey != null && deckWords.words.isNotEmpty() ->
                HomeDeckStage.Detail(deckWords, detailKey!!)
            else -> HomeDeckStage.Grid(deckWords)
        }

        // True for both the grid and the detail stage, so the host is told only about entering and
        // leaving the feed, not about moving between grid and detail.
        val deckExpanded = stage != HomeDeckStage.Feed
        // This also runs on first composition, so the host receives the initial value false once,
        // and then one call per change.
        LaunchedEffect(deckExpanded) { onDeckExpandedChange(deckExpanded) }

        // Clearing the selection returns to the feed and drives the reverse shared-bounds
        // animation back into the card; the word key goes with it.
        val closeDeck = { selectedDeck = null; detailKey = null }

        // Back is intercepted only in the grid stage. In the feed it is left to the host, and the
        // detail stage installs its own handler below.
        BackHandler(enabled = stage is HomeDeckStage.Grid, onBack = closeDeck)

        // One SharedTransitionLayout wraps every stage. Shared content keys can only be matched
        // between composables inside the same layout.
        SharedTransitionLayout(modifier = Modifier.fillMaxSize()) {
            // Each new stage fades in over 220 ms while scaling from 96% to full size over 260 ms,
            // and the outgoing stage fades out over 180 ms. The Feed and Grid branches pass this
            // AnimatedContent as their visibility scope, so their shared elements animate as part
            // of this transition.
            AnimatedContent(
                targetState = stage,
                modifier = Modifier.fillMaxSize(),
                transitionSpec = {
                    (fadeIn(tween(220, easing = CapMotion.fastOutSlowIn)) +
                        scaleIn(initialScale = 0.96f, animationSpec = tween(260, easing = CapMotion.fastOutSlowIn)))
                        .togetherWith(fadeOut(animationSpec = tween(180)))
                },
                label = "home_deck_stage"
            ) { targetStage ->
                when (targetStage) {
                    // The feed gets both scopes so its cards can act as the start points of the
                    // shared transitions.
                    HomeDeckStage.Feed -> {
                        // onOpenDeck only stores the selection; the stage change and animation
                        // follow from the recomposition that triggers.
                        HomeFeedContent(
                            items = items,
                            allClothes = allClothes,
                            isVip = isVip,
                            isCategoryMode = isCategoryMode,
                            onToggleCategoryMode = onToggleCategoryMode,
                            onOpenCamera = onOpenCamera,
                            onOpenVip = onOpenVip,
                            onFeedScroll = onFeedScroll,
                            onOpenDeck = { deck -> selectedDeck = deck },
                            sharedScope = this@SharedTransitionLayout,
                            visibilityScope = this@AnimatedContent
                        )
                    }
                    is HomeDeckStage.Grid -> {
                        // onWordClick stores the word's createTime, which is also the key used to
                        // find that word in the detail stage.
                        ExpandedDeckDetailContent(
                            selection = targetStage.deck,
                            onBack = closeDeck,
                            onWordClick = { word -> detailKey = word.createTime },
                            sharedScope = this@SharedTransitionLayout,
                            visibilityScope = this@AnimatedContent
                        )
                    }
                    is HomeDeckStage.Detail -> {
                        // Back here only clears the word key, which lands on the grid for the same
                        // deck instead of the feed.
                        CapBackHandler { detailKey = null }
                        // Asking to capture clears both state values first, so the screen is back
                        // on the feed when the camera returns.
                        DeckCardDetailContent(
                            stage = targetStage,
                            onBack = { detailKey = null },
                            onView = onOpenExample,
                            onEdit = onEditWord,
                            onDelete = onDeleteWord,
                            onRequestCapture = {
                                closeDeck()
                                onOpenCamera()
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Feed stage: a LazyColumn of the hero block and deck cards, drawn under a gradient top bar that
 * holds the upgrade button and the mode menu. Header and footer entries of the item list are kept
 * out of the list body; the header's counts feed the hero block instead. Scroll deltas are
 * reported to the host through a nested scroll connection.
 */
@Composable
internal fun HomeFeedContent(
    items: List<CategoryItem>,
    allClothes: List<ClothesDB>,
    isVip: Boolean,
    isCategoryMode: Boolean,
    onToggleCategoryMode: (Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenVip: () -> Unit,
    onFeedScroll: (dy: Int, isAtTop: Boolean) -> Unit,
    onOpenDeck: (HomeDeckSelection) -> Unit,
    sharedScope: SharedTransitionScope,
    visibilityScope: AnimatedVisibilityScope
) {
    // The list state is read by the scroll connection to work out whether the list is at its very
    // top.
    val listState = rememberLazyListState()
    val cap = CapColors
    // The status bar inset is measured here so the list and the top bar clear it on devices with
    // different inset heights.
    val statusTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val topBarHeight = 52.dp
    // For example, a 24 dp status bar gives 76 dp of top padding, so the first item starts just
    // below the 52 dp bar.
    val listTopPadding = statusTopPadding + topBarHeight

    // Only the first header item is used; any others are ignored.
    val headerModel = remember(items) {
        items.filterIsInstance<CategoryItem.HeaderItem>().firstOrNull()
    }
    // Header and footer entries are removed so the items block below only deals with section
    // titles and cards.
    val listItems = remember(items) {
        items.filter { it !is CategoryItem.HeaderItem && it !is CategoryItem.FooterItem }
    }

    // Remembered against the list state so the same connection object is kept across
    // recompositions.
    val nestedScrollConnection = remember(listState) {
        object : NestedScrollConnection {
            /**
             * Post-scroll runs after the list has taken its share of the scroll, so consumed.y is
             * the distance the list really moved.
             */
            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // The sign is flipped so a positive dy means the content moved toward later items.
                // For example, consumed.y of -12.7 gives dy 12, because toInt truncates.
                val dy = (-consumed.y).toInt()
                // Moves smaller than one pixel truncate to zero and are not reported, so the host
                // never receives zero deltas.
                if (dy != 0) {
                    // The list counts as at the top only when the first item is visible and not
                    // scrolled at all.
                    val atTop = listState.firstVisibleItemIndex == 0 &&
                        listState.firstVisibleItemScrollOffset == 0
                    onFeedScroll(dy, atTop)
                }
                // Returning zero leaves any leftover scroll to outer nested-scroll parents.
                return Offset.Zero
            }
        }
    }

    // Controls whether the mode dropdown is shown. It is a local UI flag, not part of the host's
    // state.
    val menuExpanded = remember { mutableStateOf(false) }

    // The list is drawn first and the gradient and button row after it, so the top bar sits over
    // the scrolling content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection),
        contentAlignment = Alignment.TopStart
    ) {
        // The 148 dp bottom padding lets the last card scroll above whatever the host overlays at
        // the bottom.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(
                start = 8.dp,
                top = listTopPadding,
                end = 8.dp,
                bottom = 148.dp
            )
        ) {
            // A fixed key keeps the hero block's remembered animation state tied to this item as
            // the list changes.
            item(key = "hero_header") {
                // Without a header model, the hero block shows zero for both counts.
                if (headerModel != null) {
                    HeroDateAndCameraBlock(
                        learnedCount = headerModel.totalWords,
                        todayCount = headerModel.todayWords,
                        onClick = onOpenCamera
                    )
                } else {
                    HeroDateAndCameraBlock(
                        learnedCount = 0,
                        todayCount = 0,
                        onClick = onOpenCamera
                    )
                }
            }

            // LazyColumn requires unique keys. The prefixes keep month, category, day and
            // category-card keys from colliding, and only one EmptyDayItem can appear without a
            // duplicate key.
            items(
                count = listItems.size,
                key = { index ->
                    when (val item = listItems[index]) {
                        is CategoryItem.MonthHeaderItem -> "mh_${item.yearMonth}"
                        is CategoryItem.CategoryHeaderItem -> "ch_${item.categoryName}"
                        is CategoryItem.DayCardItem -> "day_${item.date}"
                        is CategoryItem.CategoryCardItem -> "cat_${item.categoryName}"
                        is CategoryItem.EmptyDayItem -> "empty_today"
                        else -> item.hashCode().toString()
                    }
                }
            ) { index ->
                when (val item = listItems[index]) {
                    is CategoryItem.CategoryHeaderItem -> SectionTitleRow(title = item.categoryName)
                    is CategoryItem.MonthHeaderItem -> SectionTitleRow(title = item.yearMonth)
                    is CategoryItem.EmptyDayItem -> EmptyTodayCard(onClick = onOpenCamera)
                    is CategoryItem.DayCardItem -> {
                        // The day's words are taken from the half-open window [date, date +
                        // 86,400,000 ms), the same window filterClothesByDate uses. This list is
                        // rebuilt on each composition of the item.
                        val words = allClothes.filter { clothes ->
                            clothes.createTime >= item.date && clothes.createTime < item.date + 86400 * 1000L
                        }
                        // The sharedKey built here must equal the selection's sharedKey below,
                        // because the grid uses that string to pair its bounds with this card.
                        val dayTitle = item.date.time2Format(stringResource(R.string.date_pattern_mm_dd))
                        DeckSummaryCard(
                            sharedKey = "deck_hero_${item.date}",
                            title = dayTitle,
                            count = words.size,
                            previewWords = words,
                            cardColor = CapColors.cardColorForDate(item.date),
                            sharedScope = sharedScope,
                            visibilityScope = visibilityScope,
                            onClick = {
                                onOpenDeck(
                                    HomeDeckSelection(
                                        sharedKey = "deck_hero_${item.date}",
                                        title = dayTitle,
                                        words = words,
                                        cardColor = CapColors.cardColorForDate(item.date),
                                        dateStartMillis = item.date
                                    )
                                )
                            }
                        )
                    }
                    is CategoryItem.CategoryCardItem -> {
                        // Category cards match on exact category name, the same rule the deck
                        // re-filter applies once the deck is open.
                        val words = allClothes.filter { it.category == item.categoryName }
                        // The "deck_hero_cat_" prefix keeps category keys apart from day keys,
                        // which use "deck_hero_" followed by a number.
                        DeckSummaryCard(
                            sharedKey = "deck_hero_cat_${item.categoryName}",
                            title = item.categoryName,
                            count = item.totalCount,
                            previewWords = words,
                            cardColor = CapColors.cardColorForCategory(item.categoryName),
                            sharedScope = sharedScope,
                            visibilityScope = visibilityScope,
                            onClick = {
                                onOpenDeck(
                                    HomeDeckSelection(
                                        sharedKey = "deck_hero_cat_${item.categoryName}",
                                        title = item.categoryName,
                                        words = words,
                                        cardColor = CapColors.cardColorForCategory(item.categoryName),
                                        categoryName = item.categoryName
                                    )
                                )
                            }
                        )
                    }
                    else -> Unit
                }
            }
        }

        // 顶部渐变背景
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(listTopPadding + 48.dp)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            cap.pageBg,
                            cap.pageBg.copy(alpha = 0.82f),
                            Color.Transparent
                        )
                    )
                )
        )

        // 顶部按钮区
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = statusTopPadding + 8.dp, end = 16.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // The upgrade pill appears only for non-VIP users, and its trailing 12 dp spacer goes
            // with it so the settings button stays flush right.
            if (!isVip) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(30.dp))
                        .background(
                            Brush.horizontalGradient(
                                colors = listOf(Color(0xFF8B7BFF), Color(0xFF6B5CE7))
                            )
                        )
                        .clickable { onOpenVip() }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // maxLines = 1 keeps the pill a single line high whatever the length of the
                    // localized text.
                    Text(
                        text = stringResource(R.string.ui_upgrade_vip_limited_offer),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    // Gap between the label and the arrow icon.
                    Spacer(Modifier.width(4.dp))
                    // The icon is decorative, so it has no content description.
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = Color.White
                    )
                }
                // Separates the pill from the settings button only when the pill is shown.
                Spacer(Modifier.width(12.dp))
            }

            // The outer Box anchors the DropdownMenu to the settings button.
            Box {
                // A 44 dp circular glass-style button; tapping it only opens the menu.
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(
                            Brush.verticalGradient(listOf(cap.glassFillTop, cap.glassFillBottom))
                        )
                        .border(1.dp, cap.glassStroke, CircleShape)
                        .clickable { menuExpanded.value = true },
                    contentAlignment = Alignment.Center
                ) {
                    // Decorative icon with no content description; the button carries the click.
                    Icon(
                        painter = painterResource(R.drawable.ic_category_setting),
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = cap.textPrimary
                    )
                }

                // The menu closes on outside tap through onDismissRequest and on any item tap.
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                    modifier = Modifier.background(Color.White)
                ) {
                    // Selects non-category mode and calls the host only when that mode is not
                    // already active. The two items swap colors so the active mode's item is drawn
                    // differently.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = "",
                                color = if (isCategoryMode) Color(0xFF4A4A52) else Color(0xFF1D5AE6)
                            )
                        },
                        onClick = {
                            menuExpanded.value = false
                            if (isCategoryMode) onToggleCategoryMode(false)
                        }
                    )
                    // Selects category mode and calls the host only when switching, so tapping the
                    // active mode just closes the menu.
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = "",
                                color = if (isCategoryMode) Color(0xFF1D5AE6) else Color(0xFF4A4A52)
                            )
                        },
                        onClick = {
                            menuExpanded.value = false
                            if (!isCategoryMode) onToggleCategoryMode(true)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Deck card in the feed: a title, a word count and up to four sticker previews. The card registers
 * shared bounds under sharedKey, and each preview registers a shared element under
 * "sticker_<sharedKey>_<createTime>". The grid uses the same keys, so the card and its stickers
 * animate into the open deck.
 */
@Composable
internal fun DeckSummaryCard(
    sharedKey: String,
    title: String,
    count: Int,
    previewWords: List<ClothesDB>,
    cardColor: Color,
    sharedScope: SharedTransitionScope,
    visibilityScope: AnimatedVisibilityScope,
    onClick: () -> Unit
) {
    // apply gives access to the SharedTransitionScope members sharedBounds, sharedElement and
    // rememberSharedContentState.
    sharedScope.apply {
        // The key must equal the grid's selection.sharedKey for the two bounds to be paired.
        val cardKey = rememberSharedContentState(key = sharedKey)
        // Both ends of the card transition use the same spring from CapMotion.
        val cardTransform = remember {
            BoundsTransform { _, _ -> CapMotion.cardBoundsSpring() }
        }
        // A remembered interaction source with a null indication gives the card no ripple on tap.
        val interactionSource = remember { MutableInteractionSource() }
        // sharedBounds comes before clip and background, so the whole card animates. OverlayClip
        // keeps the 40 dp corners while the card is drawn in the transition overlay.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .sharedBounds(
                    sharedContentState = cardKey,
                    animatedVisibilityScope = visibilityScope,
                    boundsTransform = cardTransform,
                    clipInOverlayDuringTransition = OverlayClip(RoundedCornerShape(40.dp))
                )
                .clip(RoundedCornerShape(40.dp))
                .background(cardColor)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                )
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 20 dp start padding is added to the card's own 12 dp padding.
            Text(
                text = title,
                modifier = Modifier.padding(start = 20.dp, top = 10.dp),
                color = CapColors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // count comes from the list item, not from previewWords.size, so the label follows the
            // item model's count.
            Text(
                text = pluralStringResource(R.plurals.words_count, count, count),
                modifier = Modifier.padding(start = 20.dp, top = 4.dp),
                color = CapColors.textSecondary,
                fontSize = 12.sp
            )
            // Space between the text block and the preview row.
            Spacer(Modifier.height(12.dp))

            // The preview row splits its width into four equal slots.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The slot count is fixed at 4. For example, with two words, slots 0 and 1 show
                // stickers and slots 2 and 3 stay empty but keep their width.
                val displayCount = 4
                // getOrNull returns null for slots past the end of the list, so short lists are
                // fine.
                repeat(displayCount) { index ->
                    val word = previewWords.getOrNull(index)
                    // Empty slots still take their 140 dp height, so cards with fewer words keep
                    // the same size.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(140.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only slots that hold a word create a shared element; empty slots have
                        // nothing to pair.
                        if (word != null) {
                            val imagePath = word.imagePath
                            // When the translated word is blank, the source word is used as the
                            // text passed to the sticker.
                            val fallback = word.translatedWord.ifBlank { word.sourceWord }
                            // This key matches the one the grid builds for the same word, so the
                            // sticker moves into its grid cell. Words past the fourth have no
                            // preview here and simply appear in the grid.
                            val stickerKey = rememberSharedContentState(
                                key = "sticker_${sharedKey}_${word.createTime}"
                            )
                            // Remembered so the same transform instance is reused across
                            // recompositions.
                            val stickerTransform = remember {
                                BoundsTransform { _, _ -> CapMotion.cardBoundsSpring() }
                            }
                            // The sticker fills its slot minus 4 dp and is fitted, not cropped.
                            StickerImage(
                                imagePath = imagePath,
                                contentDescription = fallback,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(4.dp)
                                    .sharedElement(
                                        state = stickerKey,
                                        animatedVisibilityScope = visibilityScope,
                                        boundsTransform = stickerTransform
                                    ),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Placeholder card for a day with no words: it shows today's date and a prompt, and taps go to
 * onClick.
 */
@Composable
internal fun EmptyTodayCard(onClick: () -> Unit) {
    // The context is needed to read the date pattern string for time2Format.
    val context = LocalContext.current
    // The time is taken once per composition of this card, so the date and color stay fixed while
    // it stays composed, even across midnight.
    val today = remember { System.currentTimeMillis() }
    // The date is formatted with the localized pattern from the string resources.
    val dateFormat = remember { time2Format(today, context.getString(R.string.date_pattern_mm_dd)) }
    // The color is worked out once from the same timestamp, so it stays in step with the date
    // shown.
    val sessionColor = remember { CapColors.cardColorForDate(today) }
    // The whole card is clickable with the default indication, unlike the deck cards, which show
    // none.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clip(RoundedCornerShape(40.dp))
            .background(sessionColor)
            .clickable { onClick() }
            .padding(horizontal = 24.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The date heading uses the same size and weight as the deck card titles.
        Text(
            dateFormat,
            color = CapColors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // A fixed 140 dp area matches the height of a deck card's preview row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Centered prompt text above the call-to-action pill.
            Text(
                text = stringResource(R.string.empty_today_tip),
                color = CapColors.textSecondary,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            // Space between the prompt and the pill.
            Spacer(Modifier.height(14.dp))
            // The pill is not clickable itself; taps reach the card's clickable.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xFF8B7BFF),
                                Color(0xFF6B5CE7)
                            )
                        )
                    )
                    .padding(horizontal = 18.dp, vertical = 10.dp)
            ) {
                // Call-to-action label shown inside the pill.
                Text(
                    text = stringResource(R.string.capture_empty_cta),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Grid stage for an open deck. It fills the screen with shared bounds under the deck's key, so it
 * grows out of the tapped card. The background then blends from the card color to the page color
 * while the dots fade in. A two-column grid places each word under the same sticker key the card
 * used, and tapping a sticker reports the word so the screen can open the detail stage.
 */
@Composable
internal fun ExpandedDeckDetailContent(
    selection: HomeDeckSelection,
    onBack: () -> Unit,
    onWordClick: (ClothesDB) -> Unit,
    sharedScope: SharedTransitionScope,
    visibilityScope: AnimatedVisibilityScope
) {
    // Used so the header row clears the status bar.
    val statusTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // Keyed by sharedKey, so opening a different deck starts the blend again from 0.
    val bgProgress = remember(selection.sharedKey) { Animatable(0f) }
    // Animates from 0 to 1 over 260 ms each time a new deck key is shown.
    LaunchedEffect(selection.sharedKey) {
        bgProgress.animateTo(
            1f,
            animationSpec = tween(260, easing = CapMotion.fastOutSlowIn)
        )
    }

    val cap = CapColors
    // At progress 0 the background equals the card color, which hides the change in color as the
    // bounds grow; at 0.5 it is halfway to the page color.
    val bgColor = lerp(selection.cardColor, cap.pageBg, bgProgress.value)
    // The dot alpha follows the same progress, so the dots are invisible at first and fully drawn
    // when the blend ends.
    val dotColor = cap.dotColor.copy(alpha = bgProgress.value)

    sharedScope.apply {
        // Same key as the tapped DeckSummaryCard, which pairs these full-screen bounds with that
        // card.
        val cardKey = rememberSharedContentState(key = selection.sharedKey)
        // Same spring as the card side, so both ends of the transition move with one motion.
        val cardTransform = remember {
            BoundsTransform { _, _ -> CapMotion.cardBoundsSpring() }
        }
        // No OverlayClip is set here; the clip comes from the card side of the pair.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .sharedBounds(
                    sharedContentState = cardKey,
                    animatedVisibilityScope = visibilityScope,
                    boundsTransform = cardTransform
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first so the header and grid sit on top of the dots.
            DotsBackground(
                modifier = Modifier.fillMaxSize(),
                backgroundColor = bgColor,
                dotColor = dotColor
            )

            // The header takes its own height and the grid fills the rest.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The top padding adds 12 dp to the status bar inset.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = statusTopPadding + 12.dp, end = 20.dp, bottom = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Back button; onBack clears the selection and returns to the feed.
                    Box(
                        modifier = Modifier
                            .size(46.dp)
                            .clip(CircleShape)
                            .background(Brush.verticalGradient(listOf(cap.glassFillTop, cap.glassFillBottom)))
                            .border(1.dp, cap.glassStroke, CircleShape)
                            .clickable { onBack() },
                        contentAlignment = Alignment.Center
                    ) {
                        // Unlike the other icons in this file, this one has a content description
                        // for accessibility.
                        Icon(
                            painter = painterResource(R.drawable.ic_back_white),
                            contentDescription = "返回",
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                    }
                    // Space between the back button and the title column.
                    Spacer(Modifier.width(12.dp))
                    // Title above the word count.
                    Column {
                        // The deck title from the tapped card.
                        Text(
                            selection.title,
                            color = cap.textPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Small gap between the title and the count.
                        Spacer(Modifier.height(2.dp))
                        // Unlike the feed card, this count is the size of the re-filtered list, so
                        // it follows edits made while the deck is open.
                        Text(
                            text = pluralStringResource(
                                R.plurals.words_count,
                                selection.words.size,
                                selection.words.size
                            ),
                            color = cap.textSecondary,
                            fontSize = 14.sp
                        )
                    }
                }

                // Two fixed columns. The 120 dp bottom padding keeps the last row clear of bottom
                // overlays.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 120.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The deck's words after re-filtering against the live list.
                    val words = selection.words
                    // An empty deck shows one placeholder spanning both columns instead of an
                    // empty grid.
                    if (words.isEmpty()) {
                        // GridItemSpan(2) makes the placeholder full width.
                        item(span = { GridItemSpan(2) }) {
                            // The placeholder here is given a click handler that does nothing.
                            EmptyTodayCard(onClick = {})
                            // Small spacer under the placeholder card.
                            Spacer(Modifier.height(2.dp))
                        }
                    } else {
                        // createTime is the item key, so it must be unique within a deck, or the
                        // grid rejects the duplicate keys. The same value is stored as detailKey
                        // when a sticker is tapped.
                        items(
                            count = words.size,
                            key = { words[it].createTime }
                        ) { index ->
                            val word = words[index]
                            // Same fallback rule as the feed previews: the source word is used
                            // when the translation is blank.
                            val fallback = word.translatedWord.ifBlank { word.sourceWord }
                            // This key matches the feed card's sticker key for the same word, so
                            // the first four stickers fly in from the card.
                            val stickerKey = rememberSharedContentState(
                                key = "sticker_${selection.sharedKey}_${word.createTime}"
                            )
                            // Remembered so the same transform is reused across recompositions.
                            val stickerTransform = remember {
                                BoundsTransform { _, _ -> CapMotion.cardBoundsSpring() }
                            }
                            // sharedElement comes before clickable, so the shared element tracks
                            // the sticker's full 170 dp cell.
                            StickerImage(
                                imagePath = word.imagePath,
                                contentDescription = fallback,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(170.dp)
                                    .sharedElement(
                                        state = stickerKey,
                                        animatedVisibilityScope = visibilityScope,
                                        boundsTransform = stickerTransform
                                    )
                                    .clickable(
                                        interactionSource = remember(word.createTime) {
                                            // Remembered per createTime so each cell keeps its own
                                            // interaction source, and the null indication means no
                                            // ripple.
                                            MutableInteractionSource()
                                        },
                                        indication = null
                                    ) { onWordClick(word) },
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Hero block at the top of the feed: today's date, two formatted count lines, and a 300 dp
 * tappable ring around a camera image. The inner image scales up once after a short delay.
 */
@Composable
internal fun HeroDateAndCameraBlock(learnedCount: Int, todayCount: Int, onClick: () -> Unit) {
    // The context is needed to read the date pattern string.
    val context = LocalContext.current
    // Remembered once per composition of the block, so the date text stays fixed while it stays
    // composed.
    val dateText = remember {
        time2Format(System.currentTimeMillis(), context.getString(R.string.date_pattern_mm_dd))
    }
    // learnedCount is formatted into the subtitle string.
    val subtitle = stringResource(R.string.learned_words_header, learnedCount)
    // todayCount is formatted into the headline string.
    val headline = stringResource(R.string.today_keep_going, todayCount)

    // Starts at 84% size, so the image visibly grows when the animation runs.
    val ringScale = remember { Animatable(0.84f) }
    // Keyed on Unit, so it runs once each time the block enters composition, including when the
    // lazy list brings the item back after it was scrolled off.
    LaunchedEffect(Unit) {
        // Waits 180 ms before the 420 ms grow to full size starts.
        delay(180)
        ringScale.animateTo(
            1f,
            animationSpec = tween(420, easing = CapMotion.fastOutSlowIn)
        )
    }

    // Shorthand for the theme colors used below.
    val cap = CapColors
    // Column that centers the date, text lines and ring block.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Small secondary-color date line.
        Text(dateText, color = cap.textSecondary, fontSize = 14.sp)
        // Space under the date.
        Spacer(Modifier.height(10.dp))
        // maxLines = 2 limits the large subtitle to two lines.
        Text(
            text = subtitle,
            color = cap.textPrimary,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 2
        )
        // Small gap between subtitle and headline.
        Spacer(Modifier.height(6.dp))
        // Secondary headline under the subtitle.
        Text(
            text = headline,
            color = cap.textSecondary,
            fontSize = 19.sp,
            textAlign = TextAlign.Center
        )
        // Space before the ring block.
        Spacer(Modifier.height(16.dp))

        // The whole 300 dp square is clickable, including the ring outside the inner circle, and
        // shows no ripple.
        Box(
            modifier = Modifier
                .size(300.dp)
                .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {
                    // Passes the tap to the caller, which opens the camera in both feed uses.
                    onClick()
                },
            contentAlignment = Alignment.Center
        ) {
            // The factory runs once and there is no update block, so the CircleRingView is never
            // changed from Compose after it is created.
            AndroidView(
                factory = { ctx -> CircleRingView(ctx) },
                modifier = Modifier.size(300.dp)
            )

            // The 216 dp glass circle sits centered inside the 300 dp ring.
            Box(
                modifier = Modifier
                    .size(216.dp)
                    .clip(CircleShape)
                    .background(Brush.verticalGradient(listOf(cap.glassFillTop, cap.glassFillBottom)))
                    .border(1.5.dp, cap.glassStroke, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Fills the inner circle minus 12 dp padding.
                Image(
                    painter = painterResource(R.drawable.ic_main_camera),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(12.dp)
                )
                // Only this image takes the animated scale. It is drawn after the camera image, so
                // it sits on top of it.
                Image(
                    painter = painterResource(R.drawable.v_main),
                    contentDescription = null,
                    modifier = Modifier
                        .size(176.dp)
                        .scale(ringScale.value)
                        .clip(CircleShape)
                )
            }
        }
    }
}

/**
 * Section heading for a month or category group in the feed.
 */
@Composable
internal fun SectionTitleRow(title: String) {
    // Only the left side of the text is padded, and the larger top padding separates it from the
    // card above.
    Text(
        text = title,
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 0.dp, bottom = 6.dp),
        color = CapColors.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Keeps the clothes whose createTime falls in the 24 hours starting at dayStartMillis.
 */
internal fun filterClothesByDate(
    allClothes: List<ClothesDB>,
    dayStartMillis: Long
): List<ClothesDB> {
    // 86,400,000 ms is one day, the same span the feed card uses.
    val dayEnd = dayStartMillis + 86400000L
    // The result is a new list, and the input keeps its order.
    return allClothes.filter {
        // until makes the window half-open. For example, with dayStartMillis = 1,000, dayEnd is
        // 86,401,000: a createTime of 86,400,999 is kept and 86,401,000 is not.
        it.createTime in dayStartMillis until dayEnd
    }
}
