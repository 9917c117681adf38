/*
 * Builds a Compose dialog for posting up to three images with text and a tag, then submits the
 * post through CommunityUtil. show keeps an observable image list in which an empty string marks
 * the add slot. The add and remove handlers rebuild that list so that at most one placeholder sits
 * at its end, and only while there are fewer than maxImageCount real paths. Publishing checks the
 * text, shows loadDialog and starts the request in the activity's lifecycle scope. isPushIng
 * blocks repeated submits on the same instance.
 */
package com.tordatix.models.push.dialog

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.models.push.api.CommunityUtil
import com.tordatix.models.push.request.CommunityRequest
import com.tordatix.models.push.utils.CommunityDetailUtil
import com.tordatix.mvvm.launcher.PictureSelector
import com.tordatix.mvvm.launcher.bean.PictureRequest
import com.tordatix.utils.toast
import kotlinx.coroutines.launch
import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.rainy.base.community.R
import com.tordatix.mvvm.launcher.bean.PictureResponse

class PushImgDialog {

    // 图片发布是否正在提交中
    private var isPushIng = false

    fun show(
        context: FragmentActivity,
        imagePaths: List<String> = emptyList(),
        isXinQing: Boolean = false,
        actionCommunityRequest: ((CommunityRequest) -> CommunityRequest)? = null
    ) {
        val images = mutableStateListOf<String>()
        // Two given paths become ["a","b",""], while three or more are cut to three with no
        // placeholder.
        images.addAll(imagePaths.take(maxImageCount))
        if (images.size < maxImageCount) images.add("")
        // Mood posts get no tag list. Other posts take a snapshot copy of
        // CommunityDetailUtil.tags, so later changes to it are not seen.
        val tags = if (isXinQing) emptyList() else {
            CommunityDetailUtil.tags.toList()
        }
        context.showComposeDialog(true) { dismiss ->
            val defaultTag = if (isXinQing) "心情" else tags.firstOrNull().orEmpty().ifEmpty { "图文" }
            val pushTitle = if (isXinQing) "今天的心情怎么样?" else "请输入内容..."
            val onAddClick = remember(this@PushImgDialog, images, context) {
                {
                    // Only real paths are counted, so ["a",""] gives 2 and the picker never opens
                    // once three paths are held.
                    val remaining = maxImageCount - images.count { it.isNotEmpty() }
                    if (remaining > 0) {
                        // Only the multi-select flag, remaining count and two options differ from the defaults
                        PictureSelector().select(
                            context,
                            PictureRequest(
                                selectMaxNum = remaining,
                                isDisplayCamera = true
                            )
                        ) { results ->
                            val newPaths = results.map { it.pickedPath() }
                            // Drops the placeholder, appends picks clipped to the free slots, then
                            // re-adds a placeholder if there is room. For example, ["a",""] plus
                            // picks b and c gives ["a","b","c"].
                            val currentImages =
                                images.filter { it.isNotEmpty() }.toMutableList()
                            currentImages.addAll(newPaths.take(maxImageCount - currentImages.size))
                            images.clear()
                            images.addAll(currentImages)
                            if (images.size < maxImageCount) images.add("")
                        }
                    }
                }
            }
            val onRemoveClick = remember(images, this@PushImgDialog) {
                { path: String ->
                    images.remove(path)
                    // Restores the add slot after a removal from a full list. remove deletes only
                    // the first equal entry, so duplicate paths go one at a time.
                    if (images.none { it.isEmpty() } && images.size < maxImageCount) {
                        images.add("")
                    }
                }
            }
            val onSelectPublish = remember(this@PushImgDialog, context, images, actionCommunityRequest, dismiss) {
                { content: String, tag: String ->
                    val list = images.filter { it.isNotEmpty() }
                    publish(context, content, tag, list, actionCommunityRequest, dismiss)
                }
            }
            PostImageScreen(images, tags, defaultTag, pushTitle, onAddClick, onRemoveClick, onSelectPublish, dismiss)
        }
    }

    // 图片发布请求加载框
    private val loadDialog: LoadDialog by lazy {
        LoadDialog()
    }

    // 最多图片选择数量
    internal val maxImageCount = 3

    /**
     * Checks run in order: a submit in progress, empty text, then text under 10 characters. Each
     * check toasts and returns before loadDialog is shown.
     */
    internal fun publish(
        context: FragmentActivity,
        content: String,
        tag: String,
        paths: List<String>,
        actionCommunityRequest: ((CommunityRequest) -> CommunityRequest)?,
        dismiss: () -> Unit
    ) {
        if (isPushIng) {
            toast("正在提交")
            return
        }
        if (content.isEmpty()) {
            toast("请输入内容")
            return
        }
        // length counts UTF-16 chars, so ten Chinese characters pass.
        if (content.length < 10) {
            toast("至少输入10个字")
            return
        }
        loadDialog.showDialog(context)
        context.lifecycleScope.launch {
            isPushIng = true
            // Of the four callbacks, the first three toast for sensitive text, an image violation
            // and success, and the last shows nothing. Every callback hides loadDialog. All but
            // the success callback clear isPushIng, and the success callback closes the dialog
            // instead.
            CommunityUtil.addCommunityImageWithCheckWork(
                actionCommunityRequest,
                true,
                tag,
                content,
                false,
                false,
                paths,
                {
                    toast("当前输入含有敏感词")
                    loadDialog.hideDialog()
                    isPushIng = false
                },
                {
                    toast("当前图片还有违规内容")
                    isPushIng = false
                    loadDialog.hideDialog()
                },
                {
                    toast("发布成功")
                    loadDialog.hideDialog()
                    dismiss()
                },
                {
                    isPushIng = false
                    loadDialog.hideDialog()
                },
            )
        }
    }
}

/*
 * Builds a full-screen Compose form for posting images with text. It has a top bar with close,
 * title and publish actions, an optional horizontal row of selectable tags, a scrollable strip of
 * image thumbnails and a text field capped at 500 characters. The screen keeps only the typed text
 * and the chosen tag as local state. The image list and the add, remove, publish and close actions
 * all belong to the caller, so thumbnails change only when the caller passes a new images list. A
 * PictureResponse extension chooses which stored path to use.
 */
/**
 * An empty string in images draws the add-image tile instead of a picture. Publishing returns the
 * typed text and the selected tag as two strings.
 */
@Composable
fun PostImageScreen(
    images: List<String>,
    tags: List<String>,
    initialText: String,
    hint: String,
    onAddImage: () -> Unit,
    onRemoveImage: (String) -> Unit,
    onPublish: (String, String) -> Unit,
    onClose: () -> Unit
) {
    // Starts empty and is not seeded from initialText. remember keeps the value across
    // recompositions, but it resets when the composable leaves the composition.
    var content by remember { mutableStateOf("") }
    // Seeded with initialText, so if initialText equals an entry in tags, that chip is highlighted
    // from the first frame.
    var selectedTag by remember { mutableStateOf(initialText) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0F0F0F))
            .imePadding()  // 主容器自适应键盘
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 顶部栏
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_gray),
                contentDescription = "关闭",
                modifier = Modifier
                    .size(34.dp)
                    .clickable(onClick = onClose)
            )
            // Falls back to initialText only when the selected tag is empty. For example, with
            // initialText "Daily" and a tag "" in tags, tapping that "" chip makes the title read
            // "Daily".
            val titleText = if (selectedTag.isEmpty()) initialText else selectedTag
            Text(
                text = titleText,
                modifier = Modifier.padding(start = 20.dp),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // The weighted spacer takes the leftover width, which pushes the publish button to the
            // right edge.
            Spacer(modifier = Modifier.weight(1f))
            // Publish passes content and selectedTag unchecked, so empty text or an empty image
            // list still reaches onPublish.
            Text(
                text = "发布",
                modifier = Modifier
                    .background(Color(0xFF5AD1BE), shape = RoundedCornerShape(16.dp))
                    .clickable { onPublish(content, selectedTag) }
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                color = Color.White,
                fontSize = 14.sp
            )
        }
        // When tags is empty the whole chip row is skipped and nothing takes its space.
        if (tags.isNotEmpty()){
            // 标签列表（顶部）
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(
                    horizontal = 16.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Tapping a chip only ever selects it, and tapping the selected chip again leaves
                // it selected. Duplicate strings in tags are highlighted together because
                // selection is compared by value.
                tags.forEach { tag ->
                    val isSelected = (tag == selectedTag)
                    Text(
                        text = tag,
                        modifier = Modifier
                            .padding(end = 8.dp, bottom = 12.dp)
                            .background(
                                color = if (isSelected) Color(0xFF5AD1BE) else Color(0xFF333333),
                                shape = RoundedCornerShape(16.dp)
                            )
                            .clickable { selectedTag = tag }
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        color = Color.White,
                        fontSize = 12.sp
                    )
                }
            }
        }
        // 主内容区域（图片 + 文本输入）
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(Color(0xFF181818), RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp))
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 图片列表
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()).padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Items are laid out by position without keys. The add tile can sit at any index,
                // and each empty string yields its own add tile.
                images.forEach { item ->
                    if (item.isEmpty()) {
                        // 添加图片占位
                        Box(
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(88.dp)
                                .background(Color(0xFF2A2A2A), RoundedCornerShape(8.dp))
                                .clickable(onClick = onAddImage),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = "+", color = Color.White, fontSize = 28.sp)
                        }
                    } else {
                        Box(
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .size(88.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // factory creates the ImageView once per slot. update runs Glide with
                            // the current item, so when a removal shifts a new path into this
                            // position, the slot loads that picture.
                            AndroidView(
                                factory = { context ->
                                    ImageView(context).apply {
                                        // CENTER_CROP fills the 88dp square and crops whatever
                                        // overflows. The clip modifier then rounds the corners.
                                        scaleType = ImageView.ScaleType.CENTER_CROP
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(8.dp)),
                                update = { view ->
                                    Glide.with(view).load(item).centerCrop().into(view)
                                }
                            )
                            // Placed after the image in the Box so it is drawn on top at the
                            // top-right corner. It reports the path string rather than the index,
                            // so the caller decides what matches.
                            Text(
                                text = "×",
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .background(Color(0x88000000), RoundedCornerShape(8.dp))
                                    .clickable { onRemoveImage(item) }
                                    .padding(horizontal = 6.dp),
                                color = Color.White
                            )
                        }
                    }
                }
            }
            // 文本输入
            BasicTextField(
                value = content,
                onValueChange = {
                    // 最多 500 字
                    if (it.length <= 500) {
                        // An edit that would go past 500 characters is dropped whole, not
                        // truncated. With 498 characters present, pasting 5 more leaves the text
                        // at 498.
                        content = it
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .padding(top = 16.dp),
                textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                cursorBrush = SolidColor(Color(0xFF5AD1BE)),
                decorationBox = { inner ->
                    Box(contentAlignment = Alignment.TopStart) {
                        // The hint shows only while content is empty.
                        if (content.isEmpty()) {
                            Text(text = hint, color = Color(0xFF888888), fontSize = 14.sp)
                        }
                        // The field itself is drawn after the hint, so the cursor sits on top of
                        // the hint text.
                        inner()
                    }
                }
            )
        }
    }
}

// 优先使用非空的裁剪路径，否则使用原图路径
fun PictureResponse.pickedPath(): String {
    // If cutPath is null or "", the result is realPath. If cutPath is "/c.jpg", the result is
    // "/c.jpg" whatever realPath holds.
    return cutPath?.takeIf { it.isNotEmpty() } ?: realPath
}
