/*
 * Builds a scrolling document screen: DocPage stacks a native title bar over a scrollable column
 * and renders each DocBlock as one Text. Colours come from the caller, for example aboutPageColor
 * and ink. PageBar hosts the view-based ActionBar, and SpacerGap adds a fixed vertical gap.
 */
package com.tordatix.models.about.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.tordatix.ui.view.ActionBar
import com.tordatix.ui.view.ActionBarAdapter

/** 文档页：标题栏(PageBar) + 背景整页滚动内容；页面背色通过 pageBg 传入 */
@Composable
fun DocPage(title: String, pageBg: Color, textMain: Color, onBack: () -> Unit, blocks: List<DocBlock>) {
    Column(modifier = Modifier.fillMaxSize().background(pageBg)) {
        PageBar(title, onBack)
        // weight(1f) gives this column all height left below the bar, so only the content scrolls
        // and the bar stays put.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            blocks.forEach {
                // Line height is always font size plus 6, so a default 14 sp block gets 20 sp
                // lines; spaceBefore adds space above each block.
                Text(
                    text = it.text,
                    fontSize = it.textSize.sp,
                    color = textMain,
                    fontWeight = if (it.bold) FontWeight.Bold else FontWeight.Normal,
                    modifier = Modifier.padding(top = it.spaceBefore.dp),
                    lineHeight = (it.textSize + 6).sp,
                )
            }
        }
    }
}

@Composable
fun SpacerGap(height: Int = 12) = Spacer(Modifier.height(height.dp))

/** 本地标题栏：嵌入原生 ActionBar，设置标题与返回 */
@Composable
fun PageBar(title: String, onBack: () -> Unit) {
    // factory builds the view once; update reapplies title and callback on recomposition, so later
    // values reach the existing ActionBar.
    AndroidView(
        modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
        factory = { ctx ->
            ActionBar(ctx).apply {
                ActionBarAdapter.setTitle(this, title)
                ActionBarAdapter.setBack(this, onBack)
            }
        },
        update = { view -> ActionBarAdapter.setTitle(view, title); ActionBarAdapter.setBack(view, onBack) },
    )
}
