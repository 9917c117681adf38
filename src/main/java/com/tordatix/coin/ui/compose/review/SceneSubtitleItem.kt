/*
 * Renders a dialogue's scene subtitle as a single centered line of small text inside a lazy list
 * item.
 */
package com.tordatix.coin.ui.compose.review

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding

import com.tordatix.coin.bean.story.StoryDialogueResult

internal class SceneSubtitleItem(
    private val dialogue: StoryDialogueResult
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // The text fills the full width so that center alignment puts it in the middle of the row.
        // Only a bottom gap separates it from the content that follows.
        Text(
            text = dialogue.sceneSubtitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp),
            color = Color(4287008924L),
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }
}
