/*
 * Displays the raw config text from DevStatusSnapshot on a Compose screen. At the top is an
 * embedded View-based ActionBar with a back action. Below it, a row holds a button that copies the
 * whole text to the clipboard and shows a toast. Under that is a selectable, scrollable,
 * monospaced block. The text is read once through a lazy property, so the copy button and the
 * displayed block always use the same string for the life of this activity.
 */
package com.tordatix.models.dev

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.rainy.util.R
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.ui.view.ActionBar
import com.tordatix.ui.view.ActionBarAdapter
import com.tordatix.utils.toast
import com.tordatix.utils.writeClipBoardInfo
import com.tordatix.viewmodel.DefaultVM

class ConfigDetailAct : BaseComposeActivity<DefaultVM>() {

    /**
     * The text is computed on first access during composition and then cached, so later changes to
     * the snapshot are not shown until the activity is recreated.
     */
    private val text by lazy {
        DevStatusSnapshot.rawConfigText()
    }

    @Composable
    override fun OnContent() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.main_bg)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The factory runs once to create the ActionBar, and its back action finishes this
            // activity; the top padding shifts the bar 30dp down from the column's top edge.
            AndroidView(
                factory = { context ->
                    ActionBar(context).apply {
                        ActionBarAdapter.setTitle(this, "原始 configInfo")
                        ActionBarAdapter.setBack(this) { finish() }
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp),
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // With weight(1f), the label takes all remaining row width, which pushes the copy
                // button to the row's right end.
                Text(
                    text = "本地缓存",
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.setting_item_desc_color),
                    fontSize = 13.sp,
                )
                // Modifier order matters here: clip comes before background and clickable so the
                // fill and ripple follow the rounded shape, and padding comes after clickable so
                // the padded area is part of the tap target.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xFF42A5F5))
                        .clickable {
                            writeClipBoardInfo(text)
                            toast("已复制 configInfo")
                        }
                        .padding(horizontal = 14.dp, vertical = 6.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "复制 JSON",
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
            // weight(1f) gives this block the height left after the bar and button row, and within
            // that bounded height verticalScroll lets long config text scroll while
            // SelectionContainer allows partial text selection.
            SelectionContainer(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    text = text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(R.color.main_parent_bg_color))
                        .padding(16.dp),
                    color = colorResource(R.color.setting_item_title_color),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                    lineHeight = 18.sp,
                )
            }
        }
    }

    /**
     * There is nothing to bind, because the screen only reads the lazy text.
     */
    override fun doDataBind() {

    }

    override fun createViewModel(): DefaultVM = DefaultVM()
}
