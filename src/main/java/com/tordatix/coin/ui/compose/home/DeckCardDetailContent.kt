/*
 * The home page's word detail stage: the open deck's words in a pager that starts on the tapped
 * word, each as its sticker with the translated and source word, and the actions on the word in
 * view (example sentences, edit, delete). Back returns to the deck's grid; an emptied deck offers
 * to capture more.
 */
package com.tordatix.coin.ui.compose.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors

/** The app's back handling in Compose: [onBack] takes the system back while [enabled]. */
@Composable
fun CapBackHandler(enabled: Boolean = true, onBack: () -> Unit) = BackHandler(enabled, onBack)

/**
 * The stage carries the open deck and the createTime of the tapped word. Each action callback gets
 * the word in view at the moment of the tap.
 */
@Composable
internal fun DeckCardDetailContent(
    stage: HomeDeckStage.Detail,
    onBack: () -> Unit,
    onView: (ClothesDB) -> Unit,
    onEdit: (ClothesDB) -> Unit,
    onDelete: (ClothesDB) -> Unit,
    onRequestCapture: () -> Unit
) {
    val words = stage.deck.words
    // Finds the page of the tapped word by createTime. Example: createTimes 10, 20, 30 with
    // initial 20 gives page 1; an unknown 99 yields -1, raised to page 0.
    val start = words.indexOfFirst { it.createTime == stage.initialCreateTime }.coerceAtLeast(0)
    // The page count is read from words.size on demand, so the pager follows the list when a word
    // is deleted.
    val pager = rememberPagerState(initialPage = start) { words.size }
    // The status bar's height becomes top padding, so the back row is drawn below the status bar.
    val top = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    Column(Modifier.fillMaxSize().background(stage.deck.cardColor).padding(top = top)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.ic_back_white), null, Modifier.size(40.dp).clickable(onClick = onBack).padding(8.dp))
            Text(stage.deck.title, color = CapColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        // An empty deck shows only the capture action. Returning here also keeps the clamp below
        // from running, since coerceIn(0, -1) would throw on an empty list.
        if (words.isEmpty()) {
            DetailAction(stringResource(R.string.capture_empty_cta), onRequestCapture)
            return@Column
        }
        // weight(1f) gives the pager all height left between the header and the action row.
        HorizontalPager(pager, Modifier.weight(1f).fillMaxWidth()) { page ->
            val word = words[page]
            Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                StickerImage(imagePath = word.imagePath, contentDescription = word.translatedWord, modifier = Modifier.weight(1f).fillMaxWidth())
                Text(word.translatedWord, color = CapColors.textPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
                Text(word.sourceWord, color = CapColors.textSecondary, fontSize = 16.sp)
            }
        }
        // Clamps currentPage into the list. Example: on page 2 of three words, deleting one leaves
        // two, and a currentPage still at 2 maps to index 1.
        val current = words[pager.currentPage.coerceIn(0, words.lastIndex)]
        Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // The three actions open example sentences, edit and delete, each acting on current,
            // the word in view when tapped.
            DetailAction("例句", { onView(current) })
            DetailAction("编辑", { onEdit(current) })
            DetailAction("删除", { onDelete(current) })
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * A rounded pill with bold purple text; the padding is applied after clickable, so the whole pill
 * takes the tap.
 */
@Composable
private fun DetailAction(text: String, onClick: () -> Unit) {
    Box(
        Modifier.clip(RoundedCornerShape(20.dp)).background(CapColors.chipBg).clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp)
    ) {
        Text(text, color = CapColors.deepPurple, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
