/*
 * Shows a full-screen form for editing one word: an image preview, one or two single-line text
 * fields, a category chip picker, and Cancel and Save buttons. The texts and the category live in
 * local remembered state, which is seeded once from the initial parameters and changed only by
 * this screen. Whether the word already has a translation decides how the fields are seeded and
 * how they map back to source and translated roles. Save trims the texts and passes them to
 * onSave, while Cancel calls onCancel and passes nothing.
 */
package com.tordatix.coin.ui.compose.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.coin.ui.compose.components.StickerImage
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapTheme
import com.tordatix.coin.ui.compose.theme.DotsBackground
import com.tordatix.coin.utils.CategoryLabels

/**
 * The state is remembered without keys, so new initial values arriving while this composable stays
 * in composition do not reset the edits already made.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EditWordComposeScreen(
    imagePath: String?,
    initialSourceWord: String,
    initialTranslatedWord: String,
    initialCategory: String,
    onSave: (sourceWord: String, translatedWord: String, category: String) -> Unit,
    onCancel: () -> Unit
) {
    // Read here because CategoryLabels.display needs a Context for each chip label further down.
    val context = LocalContext.current
    // The column fills the whole screen, so the status-bar and navigation-bar heights are added to
    // its top and bottom padding to keep content clear of the system bars.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navBarBottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()

    // A translation made only of whitespace counts as absent, so the screen falls back to
    // single-field mode. The flag is fixed from the initial values and never follows later edits.
    val hasTranslation = initialTranslatedWord.isNotBlank()
    // 已有翻译：上方编辑学习词条，下方编辑释义/母语；无翻译：只编辑单行，保存为源词
    var studyText by remember {
        // With source "hola" and translation "hello", the upper field starts as "hello". Without a
        // translation it starts as "hola".
        mutableStateOf(if (hasTranslation) initialTranslatedWord else initialSourceWord)
    }
    var nativeText by remember {
        // In single-field mode this stays empty and is neither shown nor read on save.
        mutableStateOf(if (hasTranslation) initialSourceWord else "")
    }
    var selectedCategory by remember {
        // Chip highlighting compares this normalized value to each key, so a chip is highlighted
        // only when normalize returns one of CategoryLabels.KEYS.
        mutableStateOf(CategoryLabels.normalize(initialCategory))
    }

    CapTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // Drawn before the column so the dots sit behind the scrolling content.
            DotsBackground(Modifier.fillMaxSize())

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = 24.dp,
                        top = statusBarTop + 20.dp,
                        end = 24.dp,
                        bottom = navBarBottom + 24.dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = "编辑单词",
                    color = CapColors.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.height(16.dp))

                // The description follows the live studyText, so it changes as the user types.
                StickerImage(
                    imagePath = imagePath,
                    contentDescription = studyText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.height(20.dp))

                // Clipping comes before background so the white fill takes the rounded shape.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(28.dp))
                        .background(Color.White.copy(alpha = 0.92f))
                        .padding(20.dp)
                ) {
                    Text(
                        text = "学习词条",
                        color = CapColors.deepPurple,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(6.dp))
                    // An edit longer than 24 characters is rejected whole. A paste that would
                    // exceed the limit leaves the text unchanged rather than cutting it. Length
                    // counts UTF-16 code units.
                    OutlinedTextField(
                        value = studyText,
                        onValueChange = {
                            if (it.length <= 24) studyText = it
                        },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        shape = RoundedCornerShape(16.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = Color(0xFFF4F4FC),
                            unfocusedContainerColor = Color(0xFFF4F4FC),
                            focusedBorderColor = CapColors.accentPurple,
                            unfocusedBorderColor = Color(0xFFE0E2F8)
                        )
                    )

                    // The second field depends on the initial flag, so clearing it does not hide
                    // it. An emptied field is still saved as an empty source word.
                    if (hasTranslation) {
                        Spacer(Modifier.height(14.dp))
                        Text(
                            text = "释义 / 母语",
                            color = CapColors.deepPurple,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(Modifier.height(6.dp))
                        // This field uses the same 24-character rule, and a rejected edit leaves
                        // the old text.
                        OutlinedTextField(
                            value = nativeText,
                            onValueChange = {
                                if (it.length <= 24) nativeText = it
                            },
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            shape = RoundedCornerShape(16.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = Color(0xFFF4F4FC),
                                unfocusedContainerColor = Color(0xFFF4F4FC),
                                focusedBorderColor = CapColors.accentPurple,
                                unfocusedBorderColor = Color(0xFFE0E2F8)
                            )
                        )
                    }

                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = "分类",
                        color = CapColors.deepPurple,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(8.dp))

                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Chips follow the order of KEYS. Tapping a chip only ever selects it, so
                        // there is no way to clear the category, and tapping the selected chip
                        // changes nothing.
                        CategoryLabels.KEYS.forEach { key ->
                            val selected = key == selectedCategory
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(
                                        if (selected) CapColors.deepPurple else Color(0xFFF4F4FC)
                                    )
                                    .border(
                                        width = 1.dp,
                                        color = if (selected) CapColors.deepPurple else Color(0xFFE0E2F8),
                                        shape = RoundedCornerShape(18.dp)
                                    )
                                    .clickable { selectedCategory = key }
                                    .padding(horizontal = 14.dp, vertical = 8.dp)
                            ) {
                                Text(
                                    text = CategoryLabels.display(context, key),
                                    color = if (selected) Color.White else CapColors.textPrimary,
                                    fontSize = 13.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(22.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The weights 1 and 1.4 split the width left after the 12dp gap. For 312dp
                    // that leaves 300dp, giving Cancel about 125dp and Save about 175dp.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(Color.White.copy(alpha = 0.85f))
                            .clickable { onCancel() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "取消",
                            color = CapColors.textSecondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    Box(
                        modifier = Modifier
                            .weight(1.4f)
                            .height(50.dp)
                            .clip(RoundedCornerShape(25.dp))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(Color(0xFF8B7BFF), CapColors.deepPurple)
                                )
                            )
                            .clickable {
                                // The roles swap back from the seeding. With a translation,
                                // nativeText " hola " becomes source "hola" and studyText "hello"
                                // becomes translated "hello". Without one, studyText " cat " gives
                                // ("cat", "", category). Empty results are not checked and are
                                // passed on as they are.
                                val sourceOut = if (hasTranslation) nativeText.trim() else studyText.trim()
                                val translatedOut = if (hasTranslation) studyText.trim() else ""
                                // Called on every tap. The screen does not close or reset itself,
                                // so what happens after saving is left to the caller.
                                onSave(sourceOut, translatedOut, selectedCategory)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "保存",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}
