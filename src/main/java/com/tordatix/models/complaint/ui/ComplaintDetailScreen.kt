/*
 * Renders a complaint detail page in Jetpack Compose: a top bar, a summary card for the record, a
 * scrolling chat history and, when resolved is true, an input row for text plus one image. The
 * caller owns the state. It supplies the draft, the picked image and the waiting and closed flags,
 * and it receives every user action through callbacks. The screen itself keeps only the scroll
 * position, a leftTop flag and the summary's expanded flag. Each message is routed by senderType
 * to one of three bubble styles, and every bubble shows at most its first image through ChatImage,
 * which opens a preview dialog on tap.
 */
package com.tordatix.models.complaint.ui

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.rainy.base.complaint.R
import com.tordatix.databinding.imageView.loadUrl
import com.tordatix.models.complaint.dialog.ImagePreviewDialog
import com.tordatix.models.complaint.model.ChatMessageRecord
import com.tordatix.models.complaint.model.ComplaintRecord

/**
 * stickToken drives auto-scroll to the newest message; a value of 0 or less turns it off. messages
 * is drawn in the given order, and every id in it must be unique because it is used as the
 * LazyColumn key.
 */
@Composable
fun ComplaintDetailScreen(
    record: ComplaintRecord,
    messages: List<ChatMessageRecord>,
    resolved: Boolean,
    draft: String,
    image: String?,
    waiting: Boolean,
    closed: Boolean,
    stickToken: Int,
    onBack: () -> Unit,
    onResolve: () -> Unit,
    onDraft: (String) -> Unit,
    onSend: () -> Unit,
    onAddImage: () -> Unit,
    onClearImage: () -> Unit,
    onReload: () -> Unit
) {
    // One list state is shared by the scroll-to-bottom effect, the top-detection effect and the
    // LazyColumn, so all three act on the same scroll position.
    val listState = rememberLazyListState()
    // leftTop tells a real return to the top apart from the starting position. The list starts at
    // index 0, and without this flag a reload would fire as soon as the screen opens.
    var leftTop by remember { mutableStateOf(false) }
    // intro is the index offset caused by the intro row, which is inserted as item 0 only when
    // resolved. Example: with 5 messages and resolved true, the last message sits at index 4 + 1 =
    // 5.
    val intro = if (resolved) 1 else 0

    // The effect restarts when the caller changes stickToken or when the message count changes,
    // then animates to the last row. An empty list is skipped because lastIndex would be -1.
    LaunchedEffect(stickToken, messages.size) {
        if (stickToken > 0 && messages.isNotEmpty()) {
            listState.animateScrollToItem(messages.lastIndex + intro)
        }
    }

    // 离开顶部后再回到顶部时刷新
    LaunchedEffect(listState) {
        // snapshotFlow emits the first visible index each time it changes, and the collector runs
        // for as long as the screen is in composition. Example: indices 0 → 3 → 0 set leftTop at
        // 3, then clear it and call onReload at 0. A later 0 does nothing until the list leaves
        // the top again.
        snapshotFlow { listState.firstVisibleItemIndex }
            .collect { first ->
                if (first > 0) {
                    leftTop = true
                } else if (leftTop) {
                    leftTop = false
                    onReload()
                }
            }
    }

    // Sending is blocked while waiting or closed; otherwise it needs non-whitespace text or a
    // picked image. Example: draft "  " with no image gives false, and the same draft with an
    // image gives true. The value is computed once here, so the send button's colour, its click
    // and the keyboard send action all agree.
    val canSend = waiting.not() && closed.not() && (draft.trim().isNotEmpty() || image != null)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(page)
    ) {
        // When the complaint number is blank, the title falls back to a fixed label; otherwise it
        // shows the number passed through noTail.
        ComplaintBar(
            title = if (record.complaintNo.isBlank()) "申请详情" else "单号 ${noTail(record.complaintNo)}",
            onBack = onBack,
            content = { StatusChip(status = record.status) }
        )
        SummaryCard(
            record = record,
            resolved = resolved,
            onResolve = onResolve
        )
        // weight(1f) gives the list all the height left between the summary card and the composer,
        // which keeps the composer pinned at the bottom.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            state = listState
        ) {
            if (resolved) {
                item(key = "intro") { IntroLine() }
            }
            // Both "商家" and "管理员" use the merchant bubble, and "APP用户" uses the user bubble. Any other
            // sender type falls back to the centred SystemBubble.
            items(messages, key = { it.id }) { message ->
                when (message.senderType) {
                    "商家", "管理员" -> MerchantBubble(record = message)
                    "APP用户" -> UserBubble(record = message)
                    else -> SystemBubble(record = message)
                }
            }
        }
        // When closed is true the composer stays on screen but is disabled and shows a notice
        // instead of disappearing.
        if (resolved) {
            Composer(
                draft = draft,
                image = image,
                canSend = canSend,
                closed = closed,
                onDraft = onDraft,
                onSend = onSend,
                onAddImage = onAddImage,
                onClearImage = onClearImage
            )
        }
    }
}

@Composable
private fun SummaryCard(
    record: ComplaintRecord,
    resolved: Boolean,
    onResolve: () -> Unit
) {
    // Keying remember on record.id resets the card to collapsed when a different record is shown,
    // while recompositions for the same record keep the user's choice.
    var expanded by remember(record.id) { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 8.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFFFFFFFF))
            .padding(14.dp)
    ) {
        Text(
            text = record.complaintTitle,
            color = titleColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A zero or negative amount hides the amount line entirely.
        if (record.amount > 0) {
            Text(
                text = fen(record.amount),
                color = titleColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(top = 6.dp)
            )
        }
        if (record.createTime.isNotBlank()) {
            Text(
                text = record.createTime,
                color = hintColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(top = 6.dp)
            )
        }
        if (record.complaintContent.isNotBlank()) {
            Text(
                text = record.complaintContent,
                color = subColor,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = if (expanded) Int.MAX_VALUE else 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 8.dp)
            )
            // The toggle depends on character count, not on measured lines. Content of 36
            // characters or fewer gets no toggle even if it wraps past two lines and is cut off
            // with an ellipsis.
            if (record.complaintContent.length > 36) {
                Text(
                    text = when (expanded) {
                        true -> "收起"
                        else -> "展开"
                    },
                    color = blue,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .clickable { expanded = !expanded }
                )
            }
        }
        // This tappable label appears only when resolved is true, and tapping it calls onResolve.
        if (resolved) {
            Text(
                text = "问题已解决",
                color = blue,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .clickable(onClick = onResolve)
            )
        }
    }
}

@Composable
internal fun IntroLine() {
    Text(
        text = "已受理，一般 1 个工作日内首次回复。\n客服时间：工作日 09:30-18:30，休息日 10:00-17:00",
        color = subColor,
        fontSize = 12.sp,
        lineHeight = 18.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 12.dp)
    )
}

/**
 * Draws a left-aligned bubble. The 60dp end inset keeps it from spanning the full width. The
 * sender label reads "系统" only for that exact sender type and "客服" for everything else routed
 * here.
 */
@Composable
private fun MerchantBubble(record: ChatMessageRecord) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(start = 0.dp, end = 60.dp)
        ) {
            Text(
                text = if (record.senderType == "系统") "系统" else "客服",
                color = subColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 0.dp, bottom = 4.dp)
            )
            // Blank content skips the text bubble, so an image-only message shows just the image
            // and the timestamp.
            if (record.content.isNotBlank()) {
                Text(
                    text = record.content,
                    color = Color(0xFF333333),
                    fontSize = 14.sp,
                    modifier = Modifier
                        .widthIn(max = 250.dp)
                        .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 18.dp, bottomStart = 18.dp, bottomEnd = 18.dp))
                        .background(Color(0xFFFFFFFF))
                        .border(1.dp, line, RoundedCornerShape(topStart = 4.dp, topEnd = 18.dp, bottomStart = 18.dp, bottomEnd = 18.dp))
                        .padding(12.dp)
                )
            }
            // Only the first image is shown. A null or empty list yields null, and ChatImage then
            // draws nothing.
            ChatImage(url = record.images?.firstOrNull())
            Text(
                text = record.createTime,
                color = hintColor,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

/**
 * Mirrors MerchantBubble on the right side: a 60dp start inset, a filled bubble with no border, no
 * sender label, and the small corner on the top end.
 */
@Composable
private fun UserBubble(record: ChatMessageRecord) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalAlignment = Alignment.End
    ) {
        Column(
            horizontalAlignment = Alignment.End,
            modifier = Modifier.padding(start = 60.dp, end = 0.dp)
        ) {
            if (record.content.isNotBlank()) {
                Text(
                    text = record.content,
                    color = Color.White,
                    fontSize = 14.sp,
                    modifier = Modifier
                        .widthIn(max = 250.dp)
                        .clip(RoundedCornerShape(topStart = 18.dp, topEnd = 4.dp, bottomStart = 18.dp, bottomEnd = 18.dp))
                        .background(blue)
                        .padding(12.dp)
                )
            }
            ChatImage(url = record.images?.firstOrNull())
            Text(
                text = record.createTime,
                color = hintColor,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 4.dp)
            )
        }
    }
}

/**
 * Unlike the other bubbles, this one renders content even when it is blank and never shows images.
 */
@Composable
private fun SystemBubble(record: ChatMessageRecord) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = record.content,
            color = subColor,
            fontSize = 12.sp,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFFF5F5F5))
                .padding(8.dp)
        )
        Text(
            text = record.createTime,
            color = hintColor,
            fontSize = 10.sp,
            modifier = Modifier.padding(top = 4.dp)
        )
    }
}

/**
 * Returns before creating any view when url is null or blank. AndroidView hosts a plain ImageView:
 * factory runs once per view, and update runs after creation and again on recompositions that pass
 * a new url, so loadUrl follows url changes.
 */
@Composable
private fun ChatImage(url: String?) {
    if (url.isNullOrBlank()) return
    val context = LocalContext.current
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        update = { imageView -> imageView.loadUrl(url) },
        modifier = Modifier
            .padding(top = 4.dp)
            .size(120.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable {
                // The context is read from the composition outside the click lambda, because
                // composition locals cannot be read inside a click handler. A new dialog is built
                // on every tap.
                val dialog = ImagePreviewDialog(context, url)
                dialog.show()
            }
    )
}

@Composable
private fun Composer(
    draft: String,
    image: String?,
    canSend: Boolean,
    closed: Boolean,
    onDraft: (String) -> Unit,
    onSend: () -> Unit,
    onAddImage: () -> Unit,
    onClearImage: () -> Unit
) {
    // Draws the input area that appears under the chat list. It holds an optional closed notice,
    // an optional thumbnail of the picked image, and a row with the text field, the add-image
    // button and the send button.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFFFFFFF))
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        if (closed) {
            Text(
                text = "客服正在看，请稍后再发",
                color = hintColor,
                fontSize = 12.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )
        }
        // A non-null image path shows a 56dp thumbnail with a delete icon in its top-end corner,
        // and tapping the icon calls onClearImage.
        image?.let { path ->
            Box(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .size(56.dp),
                contentAlignment = Alignment.TopStart
            ) {
                LocalImage(path, Modifier.size(56.dp).clip(RoundedCornerShape(8.dp)))
                Image(
                    painter = painterResource(R.drawable.ic_delete_image),
                    contentDescription = "删除图片",
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(2.dp)
                        .size(18.dp)
                        .clickable(onClick = onClearImage)
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // onValueChange drops any edit that would make the text longer than 200 characters
            // instead of trimming it, so a paste that goes past the limit is ignored as a whole.
            // The keyboard send action checks canSend itself because keyboard actions have no
            // enabled flag.
            BasicTextField(
                value = draft,
                onValueChange = { if (it.length <= 200) onDraft(it) },
                enabled = !closed,
                textStyle = TextStyle(color = Color(0xFF333333), fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = {
                    if (canSend) onSend()
                }),
                singleLine = false,
                maxLines = 3,
                cursorBrush = SolidColor(blue),
                modifier = Modifier.weight(1f),
                decorationBox = { inner ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 40.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color(0xFFF5F5F5))
                            .border(1.dp, line, RoundedCornerShape(20.dp))
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder is drawn before inner(), so the cursor and any typed
                        // text sit above it. It shows only while the draft is empty.
                        if (draft.isEmpty()) {
                            Text(
                                text = "补充说明",
                                color = hintColor,
                                fontSize = 14.sp
                            )
                        }
                        inner()
                    }
                }
            )
            // The add-image button is disabled only when closed is true. It stays tappable while
            // waiting, even though sending is blocked then.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .size(36.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .background(Color(0xFFF3F4F6))
                    .clickable(enabled = !closed, onClick = onAddImage),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_camera_gray),
                    contentDescription = "添加图片",
                    modifier = Modifier.size(20.dp)
                )
            }
            // The send label takes both its colour and its enabled state from canSend. The inner
            // padding sits inside clickable, so the whole padded area responds to taps.
            Text(
                text = "发送",
                color = if (canSend) blue else hintColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .clickable(enabled = canSend, onClick = onSend)
                    .padding(horizontal = 8.dp, vertical = 8.dp)
            )
        }
    }
}
