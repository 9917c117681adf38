/*
 * Builds the feedback form as a Compose column, hosting classic Android views (action bar, type
 * selector row, character counter, labels) through AndroidView next to Compose text fields. Values
 * come from the FeedVM LiveData fields, observed as Compose state, so each emission recomposes the
 * screen and re-runs the AndroidView update blocks. Typing writes straight back into the view
 * model's feedContent and feedPhone values, which then flow back in as new state. Clicks on back,
 * the type row and the submit button are passed to the view model's back, selectType and submit
 * methods.
 */
package com.tordatix.base.view.act

import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.rainy.base.R.string
import com.rainy.util.R.color
import com.tordatix.base.view.vm.FeedVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.ui.view.ActionBar
import com.tordatix.ui.view.ActionBarAdapter
import com.tordatix.ui.view.SettingItem
import com.tordatix.ui.view.SettingItemAdapter

/**
 * Each colour parameter may be null, and a null one falls back to its colour resource, so callers
 * only pass the colours they want to override.
 */
@Composable
fun FeedScreen(
    viewModel: FeedVM,
    bgColor: Color?,
    itemBgColor: Color?,
    buttonColor: Color?,
) {
    // The initial values passed to observeAsState are shown until each LiveData has a value;
    // selectDesc gets no initial value, so it is null until the view model sets it.
    val title by viewModel.title.observeAsState("")
    val selectTitle by viewModel.selectTitle.observeAsState("")
    val selectDesc by viewModel.selectDesc.observeAsState()
    val feedContent by viewModel.feedContent.observeAsState("")
    val feedPhone by viewModel.feedPhone.observeAsState("")
    // Until the view model emits a limit, 100 is used both to truncate input and as the
    // denominator of the counter.
    val maxFeedLength by viewModel.maxFeedLength.observeAsState(100)

    val backgroundColor = bgColor ?: colorResource(id = color.main_bg)
    val settingItemBg = itemBgColor ?: colorResource(id = color.setting_item_bg_color)
    val actionColor = buttonColor ?: colorResource(id = color.main_bt_bg)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ActionBar
        AndroidView(
            factory = { ctx ->
                ActionBar(ctx).apply {
                    // The factory runs only once, so the title set here is just the starting
                    // value; the update block sets it again whenever title changes.
                    ActionBarAdapter.setTitle(this, title)
                    ActionBarAdapter.setBack(this) { viewModel.back() }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 30.dp),
            update = { view ->
                ActionBarAdapter.setTitle(view, title)
                ActionBarAdapter.setBack(view) { viewModel.back() }
            }
        )

        // 选择反馈类型
        AndroidView(
            factory = { ctx ->
                SettingItem(ctx).apply {
                    // Fixed setup happens only in the factory, while title, detail and background
                    // colour are set in update because they come from changing state.
                    SettingItemAdapter.setGoneImage(this, true)
                    SettingItemAdapter.setGoneLine(this, true)
                    SettingItemAdapter.setHeight(this, 70)
                    ViewBindingAdapter.radius(this, 20f)
                    // The click on this row is passed to the view model's selectType.
                    ViewBindingAdapter.setOnClickAnim(this) { viewModel.selectType() }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(top = 10.dp),
            update = { view ->
                SettingItemAdapter.setTitle(view, selectTitle)
                SettingItemAdapter.setDetail(view, selectDesc?.desc ?: "")
                SettingItemAdapter.setBgColor(view, settingItemBg.toArgb())
            }
        )
        // Labels are TextViews from FeedLabel rather than Compose Text, placed between the input
        // blocks.
        FeedLabel(label = stringResource(id = string.feed_title_desc))
        // 问题描述
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 10.dp)
                .fillMaxWidth()
                .background(settingItemBg, RoundedCornerShape(20.dp))
        ) {
            // onValueChange keeps only the first maxFeedLength characters, so with a limit of 100,
            // pasting 120 characters stores 100 and the extra 20 are dropped before reaching the
            // view model.
            BasicTextField(
                value = feedContent,
                onValueChange = { viewModel.feedContent.value = it.take(maxFeedLength) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                textStyle = TextStyle(
                    color = colorResource(id = color.setting_item_title_color),
                    fontSize = 14.sp
                ),
                cursorBrush = SolidColor(actionColor),
                decorationBox = { innerTextField ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The hint is composed before innerTextField in the same Box, so the
                        // editable text draws on top of it, and it disappears once the content is
                        // no longer empty.
                        if (feedContent.isEmpty()) {
                            Text(
                                text = stringResource(id = string.feed_hint),
                                color = Color(0xFF999999),
                                fontSize = 14.sp
                            )
                        }
                        innerTextField()
                    }
                }
            )
            // 字数计数
            AndroidView(
                factory = { ctx ->
                    TextView(ctx).apply {
                        // This TextView is right-aligned under the text field and only shows the
                        // character count.
                        gravity = Gravity.END
                        // The text is set only in update, so the counter is refreshed every time
                        // feedContent or maxFeedLength changes, e.g. 37 characters with a limit of
                        // 100 shows "37/100".
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 20.dp, bottom = 10.dp),
                update = { view ->
                    view.text = "${feedContent.length}/${maxFeedLength}"
                }
            )
        }
        FeedLabel(label = stringResource(id = string.feed_phone))
        // Unlike the content field, the phone value is stored without trimming or filtering, so
        // any text the user enters reaches the view model.
        BasicTextField(
            value = feedPhone,
            onValueChange = { viewModel.feedPhone.value = it },
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 10.dp)
                .fillMaxWidth()
                .height(70.dp)
                .background(settingItemBg, RoundedCornerShape(20.dp))
                .padding(horizontal = 20.dp, vertical = 10.dp),
            textStyle = TextStyle(
                color = colorResource(id = color.setting_item_title_color),
                fontSize = 14.sp
            ),
            cursorBrush = SolidColor(actionColor),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
                    // The same hint layering as the content field, centred vertically because the
                    // Box fills the 70dp field.
                    if (feedPhone.isEmpty()) {
                        Text(
                            text = stringResource(id = string.feed_phone_hint),
                            color = Color(0xFF999999),
                            fontSize = 14.sp
                        )
                    }
                    innerTextField()
                }
            }
        )

        // The weighted spacer takes all remaining height in the column, pushing the submit button
        // to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))

        // The bottom padding comes before background and clickable, so the 40dp gap is neither
        // coloured nor clickable; only the 170 by 70 pill triggers submit.
        Box(
            modifier = Modifier
                .padding(bottom = 40.dp)
                .align(Alignment.CenterHorizontally)
                .width(170.dp)
                .height(70.dp)
                .background(actionColor, RoundedCornerShape(40.dp))
                .clickable { viewModel.submit() },
            contentAlignment = Alignment.Center
        ) {
            // The label is always white, whatever actionColor is used for the button.
            Text(
                text = stringResource(id = string.feed_submit),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }
}

/**
 * Renders a 12sp label TextView indented 30dp with 20dp above it.
 */
@Composable
private fun FeedLabel(label: String) {
    AndroidView(
        factory = { ctx ->
            TextView(ctx).apply {
                // The text is also set again in update, so a label that changes while the screen
                // is shown is still displayed.
                text = label
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
        },
        modifier = Modifier.padding(start = 30.dp, top = 20.dp),
        update = { view ->
            view.text = label
        }
    )
}
