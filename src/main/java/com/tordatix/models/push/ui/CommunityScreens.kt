/*
 * Compose screens for a community feature: a paged feed list, a post detail page with comments and
 * an input bar, and a tab container that shows one feed per tag. The screens read view-model
 * LiveData through observeAsState, so each new emission recomposes them. The list loads its first
 * page when it enters composition and asks for more each time the last visible row reaches the end
 * of the data. The detail page takes its post from CommunityDetailUtil and its comments, like and
 * collect state from CommunityDetailVM, and sends comments through send. The tab screen gives each
 * tag its own PublicCommunityVM, keyed by the tag text, and shows a CommunityListScreen for it.
 */
package com.tordatix.models.push.ui

import android.widget.ImageView
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rainy.base.community.R
import com.tordatix.databinding.imageView.loadCircleImage
import com.tordatix.databinding.imageView.loadUrl
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.response.DiscussListResponse
import com.tordatix.models.push.utils.CommunityDetailUtil
import com.tordatix.models.push.utils.CommunityIntroduceUtil
import com.tordatix.models.push.utils.TimeUtils
import com.tordatix.models.push.vm.BaseCommunityVM
import com.tordatix.models.push.vm.CommunityDetailVM
import com.tordatix.models.push.vm.PublicCommunityVM
import com.tordatix.utils.toast
import com.tordatix.utils.time.time2Data
import com.tordatix.utils.time.time2Format
import kotlinx.coroutines.launch

// --------- 公共配色 ---------
private val Page = Color(0xFF191A1A)
private val Card = Color(0xFF181818)
private val DetailBg = Color(0xFF151515)
/**
 * Secondary grey used for timestamps, descriptions, comment counts and unselected tab labels.
 */
private val Muted = Color(0xFF858384)

// --------- ① 列表页 CommunityListScreen ---------

@Composable
fun CommunityListScreen(
    viewModel: BaseCommunityVM,
    useScriptItemLayout: Boolean = false,                        // 全部用脚本样式
    showStatus: Boolean = false,                                // 显示状态标签
    leftStatus: (CommunityItem) -> Pair<String, Color>? = { null },
    rightStatus: (CommunityItem) -> Pair<String, Color>? = { null },
    showDivider: Boolean = false,
    emptyText: String = "暂无内容，快来抢沙发吧~",
    onLongPress: (CommunityItem) -> Unit = {},
    onMore: (CommunityItem) -> Unit = {},
    onClick: (CommunityItem) -> Unit = {},
) {
    // Starts as an empty list, so the empty-state branch below shows until the LiveData first
    // emits.
    val records by viewModel.communityList.observeAsState(initial = emptyList())
    val listState = rememberLazyListState()

    // Keyed on Unit, so it runs once each time the screen enters composition. The first request
    // passes true; the scroll-driven requests below pass false.
    LaunchedEffect(Unit) { viewModel.getList(true) }
    // 滚动到末尾时加载更多
    LaunchedEffect(listState) {
        // The flow emits only when the last visible index changes, and gives -1 while nothing is
        // laid out. Inside collect, records is read through its State delegate, so the check uses
        // the current list. For example, with 20 records the request fires once index 19 becomes
        // visible.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { last -> if (records.isNotEmpty() && last >= records.size - 1) viewModel.getList(false) }
    }

    Box(modifier = Modifier.fillMaxSize().background(Page)) {
        // With no records, the whole area is one tap target that calls refresh.
        if (records.isEmpty()) {
            Column(
                modifier = Modifier.fillMaxSize().clickable { viewModel.refresh() },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.mipmap.ic_no_comments),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp),
                    alpha = 0.5f,
                    colorFilter = ColorFilter.tint(Color(0xFF666666)),
                )
                Text(emptyText, modifier = Modifier.padding(top = 16.dp), color = Color(0xFF666666))
            }
        } else {
            // The same listState is passed here so that the snapshotFlow above observes this
            // list's layout.
            LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
                // Item keys must be unique within the list. Compose rejects duplicate keys, so
                // item ids are expected to be distinct.
                items(records, key = { it.id }) { item ->
                    // 按 adType 分发：1,2,8 脚本样式，其余卡片样式
                    if (useScriptItemLayout || item.adType == 1 || item.adType == 2 || item.adType == 8) {
                        // Script-style items get onMore as their tap handler, not onClick, and
                        // receive the item itself rather than a prepared lambda.
                        ScriptCard(item = item, onClick = onMore, onLongPress = onLongPress)
                    } else {
                        // The status lambdas are evaluated here for each item, and the card only
                        // receives the resolved pair or null.
                        CommunityCard(
                            item = item, showStatus = showStatus,
                            leftStatus = leftStatus(item), rightStatus = rightStatus(item),
                            onClick = { onClick(item) }, onMore = { onMore(item) },
                            onLongPress = { onLongPress(item) },
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ScriptCard(item: CommunityItem, onClick: (CommunityItem) -> Unit, onLongPress: (CommunityItem) -> Unit) {
    // The introduce text is split into a title and a description. An empty description hides the
    // second line.
    val (title, desc) = CommunityIntroduceUtil.splitTitleAndDesc(item.introduce)
    Column(
        modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp).fillMaxWidth()
            .clip(RoundedCornerShape(12.dp)).background(Card)
            .combinedClickable(onClick = { onClick(item) }, onLongClick = { onLongPress(item) })
            .padding(horizontal = 14.dp, vertical = 12.dp),
    ) {
        Text(title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        // The description is capped at two lines under a one-line title.
        if (desc.isNotEmpty()) Text(desc, modifier = Modifier.padding(top = 6.dp), color = Muted, fontSize = 12.sp, maxLines = 2)
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CommunityCard(
    item: CommunityItem,
    showStatus: Boolean,
    leftStatus: Pair<String, Color>?,
    rightStatus: Pair<String, Color>?,
    onClick: () -> Unit,
    onMore: () -> Unit,
    onLongPress: () -> Unit,
) {
    // Null entries are dropped, and a null list becomes empty, so ImageRow only ever receives
    // non-null URLs.
    val images = item.imageUrl?.filterNotNull().orEmpty()
    // Card-level tap and long press act only when adType is 0. Other types still draw, but the
    // card ignores those gestures.
    Column(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).fillMaxWidth()
            .clip(RoundedCornerShape(20.dp)).background(Card)
            .combinedClickable(onClick = { if (item.adType == 0) onClick() }, onLongClick = { if (item.adType == 0) onLongPress() })
            .padding(12.dp),
    ) {
        // 头像 + 昵称 + 时间 + 菜单
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Hosts a classic ImageView because loadCircleImage works on ImageView. update runs
            // again on recomposition, so a changed avatar URL reloads.
            AndroidView(
                factory = { ImageView(it) },
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(20.dp)),
                update = { it.loadCircleImage(item.userAvatar, R.mipmap.ic_user_heard_def, R.mipmap.ic_user_heard_def) },
            )
            Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                Text(item.userNickName.orEmpty(), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // createTime is passed unchanged to TimeUtils for a relative label.
                Text(TimeUtils.formatRelativeTime(item.createTime), color = Muted, fontSize = 12.sp)
            }
            // The more icon has its own click target, so onMore fires whatever the adType.
            Image(
                painter = painterResource(R.drawable.ic_menu_more),
                contentDescription = "更多",
                modifier = Modifier.size(24.dp).clickable(onClick = onMore),
                colorFilter = ColorFilter.tint(Color(0xFFCCCCCC)),
            )
        }
        // 图片
        if (images.isNotEmpty()) {
            // Tapping any image opens the item through the same onClick passed to the card.
            ImageRow(images, modifier = Modifier.padding(top = 12.dp), onOpen = onClick)
        }
        // 文本
        item.introduce?.takeIf { it.isNotBlank() }?.let {
            // Null or blank text is skipped. Otherwise it is cut to four lines with an ellipsis.
            Text(it, modifier = Modifier.padding(top = 12.dp), color = Color.White, fontSize = 15.sp, overflow = TextOverflow.Ellipsis, maxLines = 4)
        }
        // 状态标签
        if (showStatus && (leftStatus != null || rightStatus != null)) {
            // The row appears only when showStatus is on and at least one side has a status, and
            // each chip is drawn independently.
            Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                leftStatus?.let { StatusChip(it.first, it.second) }
                rightStatus?.let { StatusChip(it.first, it.second) }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ImageRow(images: List<String>, modifier: Modifier, onOpen: () -> Unit) {
    // 单图大图显示，多图最多显示三张
    val shown = images.take(if (images.size == 1) 1 else 3)
    // shown holds one image if there is one, otherwise up to three. One image fills the width at
    // 180dp high. With five images, only the first three are shown, each as a 100dp square.
    FlowRow(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The size test below uses images.size, which matches shown only in the single-image case
        // it checks.
        shown.forEach { url ->
            AndroidView(
                factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
                modifier = Modifier.padding(top = 6.dp)
                    .then(if (images.size == 1) Modifier.fillMaxWidth().height(180.dp) else Modifier.size(100.dp))
                    .clip(RoundedCornerShape(8.dp)).clickable(onClick = onOpen),
                update = { it.loadUrl(url) },
            )
        }
    }
}

@Composable
private fun StatusChip(text: String, color: Color) {
    // Pill-shaped label whose background is the supplied color, with white 10sp text.
    Text(
        text, color = Color.White, fontSize = 10.sp,
        modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(color).padding(horizontal = 8.dp, vertical = 2.dp),
    )
}

// --------- ② 详情页 CommunityDetailScreen ---------

@Composable
fun CommunityDetailScreen(
    viewModel: CommunityDetailVM,
    defaultAvatar: Int,
    showBar: Boolean,
    onBack: () -> Unit,
    onLike: () -> Unit,
    onCollect: () -> Unit,
) {
    // item may be null. Every use below is null-safe and falls back to empty text, an empty image
    // list or defaultAvatar.
    val item = CommunityDetailUtil.item
    val discuss by viewModel.discussListLiveData.observeAsState(initial = emptyList())
    val isLike by viewModel.isLike.observeAsState(initial = false)
    val isCollect by viewModel.isCollect.observeAsState(initial = false)
    // The comment count in the header comes from showSize, not from the size of the discuss list.
    val showSize by viewModel.showSize.observeAsState(initial = 0)
    val imgs = item?.imageUrl?.filterNotNull().orEmpty()
    // The draft lives only while this composition does, so leaving the screen discards unsent
    // text.
    val draft = remember { mutableStateOf("") }

    // imePadding lifts the column, including the comment bar, above the soft keyboard.
    Column(modifier = Modifier.fillMaxSize().background(Color(0xFF242424)).imePadding()) {
        // 顶栏
        Row(
            modifier = Modifier.fillMaxWidth().height(95.dp).background(DetailBg).padding(horizontal = 16.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // The back icon only calls onBack. Navigation is left to the caller.
            Image(painterResource(R.drawable.ic_back), "返回", modifier = Modifier.padding(bottom = 16.dp).size(24.dp).clickable(onClick = onBack))
            AndroidView(
                factory = { ImageView(it) }, modifier = Modifier.padding(start = 16.dp, bottom = 12.dp).size(30.dp).clip(RoundedCornerShape(15.dp)),
                update = { it.loadCircleImage(item?.userAvatar, defaultAvatar, defaultAvatar) },
            )
            Column(modifier = Modifier.padding(start = 12.dp, bottom = 12.dp).weight(1f)) {
                Text(item?.userNickName.orEmpty(), color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and shown as month/day
                // only. A null time is passed as an empty string.
                Text(
                    "发布时间 " + time2Format(time2Data(item?.createTime ?: "", "yyyy-MM-dd HH:mm:ss"), "MM/dd"),
                    color = Color(0xFF999999), fontSize = 12.sp,
                )
            }
        }
        // 列表
        LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth()) {
            // A single header item holds the post text, every image at full width, and the comment
            // count.
            item {
                Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
                    item?.introduce?.takeIf { it.isNotBlank() }?.let {
                        Text(it, color = Color.White, fontSize = 15.sp)
                    }
                    imgs.forEach { url ->
                        AndroidView(
                            factory = { ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } },
                            modifier = Modifier.padding(top = 12.dp).fillMaxWidth().clip(RoundedCornerShape(8.dp)),
                            update = { it.loadUrl(url) },
                        )
                    }
                    Text("评论 $showSize", modifier = Modifier.padding(top = 16.dp), color = Muted, fontSize = 13.sp)
                }
            }
            // An empty comment list shows one placeholder row instead of comments.
            if (discuss.isEmpty()) {
                item {
                    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        Text("暂无评论", color = Muted, fontSize = 13.sp)
                    }
                }
            } else {
                // Uses the comment id as the key, or the row position when id is null. Keys must
                // stay unique, so id-less comments are keyed by their index.
                itemsIndexed(discuss, key = { index, d -> d.id ?: "index:$index" }) { _, d -> CommentRow(d, defaultAvatar) }
            }
        }
        // 评论栏
        if (showBar) {
            Row(
                modifier = Modifier.fillMaxWidth().background(DetailBg).padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Pressing the keyboard's Send action passes the current draft to send, together
                // with a callback that clears it.
                BasicTextField(
                    value = draft.value, onValueChange = { draft.value = it },
                    modifier = Modifier.weight(1f).background(Color(0xFF2A2A2A), RoundedCornerShape(18.dp))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    textStyle = TextStyle(color = Color.White, fontSize = 14.sp),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { send(viewModel, draft.value) { draft.value = "" } }),
                    cursorBrush = SolidColor(Color(0xFF5AD1BE)),
                    decorationBox = { inner ->
                        Box {
                            // The hint is drawn under the input and disappears as soon as the
                            // draft holds any character.
                            if (draft.value.isEmpty()) Text("说点什么...", color = Color(0xFF777777), fontSize = 14.sp)
                            inner()
                        }
                    },
                )
                // The icon reflects isLike from the view model. Tapping only calls onLike, so the
                // icon changes only when the caller updates that LiveData.
                Image(
                    painterResource(if (isLike) R.drawable.ic_menu_edit_select else R.drawable.ic_menu_edit),
                    "点赞", modifier = Modifier.padding(start = 8.dp).size(28.dp).clickable(onClick = onLike),
                )
                Image(
                    painterResource(if (isCollect) R.drawable.ic_community_star_select else R.drawable.ic_community_star),
                    "收藏", modifier = Modifier.padding(start = 8.dp).size(28.dp).clickable(onClick = onCollect),
                )
            }
        }
    }
}

/**
 * One comment row: avatar, nickname, content and time, with fallbacks for missing fields.
 */
@Composable
private fun CommentRow(response: DiscussListResponse, defaultAvatar: Int) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        AndroidView(
            factory = { ImageView(it) },
            modifier = Modifier.size(36.dp).clip(RoundedCornerShape(18.dp)),
            update = { it.loadCircleImage(response.userAvatar, defaultAvatar, defaultAvatar) },
        )
        Column(modifier = Modifier.padding(start = 10.dp)) {
            // A missing nickname shows a fixed anonymous label, and missing content shows an empty
            // line.
            Text(response.userNickName ?: "匿名用户", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(response.content ?: "", modifier = Modifier.padding(top = 4.dp), color = Color(0xFFDDDDDD), fontSize = 14.sp)
            // Same parsing pattern as the header, but shown with hours and minutes.
            Text(
                time2Format(time2Data(response.createTime ?: "", "yyyy-MM-dd HH:mm:ss"), "MM/dd HH:mm"),
                modifier = Modifier.padding(top = 4.dp), color = Muted, fontSize = 11.sp,
            )
        }
    }
}

/**
 * Trims the draft before checking it, so "  hi " is sent as "hi". Whitespace-only input shows a
 * toast and sends nothing. The draft is cleared only when sendComment invokes its callback.
 */
private fun send(viewModel: CommunityDetailVM, raw: String, clear: () -> Unit) {
    val text = raw.trim()
    if (text.isEmpty()) { toast("请输入评论内容"); return }
    viewModel.sendComment(text) { clear() }
}

// --------- ③ 公共主页的 Tab+分页容器 CommunityTabScreen ---------

@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun CommunityTabScreen(tags: List<String>) {
    // With no tags, a placeholder is shown and the function returns before any pager state is
    // created.
    if (tags.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize().background(Page), contentAlignment = Alignment.Center) {
            Text("暂无分类", color = Muted)
        }
        return
    }
    // pageCount reads tags.size through a lambda, so the pager follows the list it was given.
    val pagerState = rememberPagerState(pageCount = { tags.size })
    val scope = rememberCoroutineScope()
    Column(modifier = Modifier.fillMaxSize().background(Page).padding(top = 30.dp), horizontalAlignment = Alignment.Start) {
        // The selected tab follows the pager's current page, so swiping also moves the highlight.
        ScrollableTabRow(
            selectedTabIndex = pagerState.currentPage,
            containerColor = Page,
            contentColor = Color(0xFF5AD1BE),
            edgePadding = 8.dp,
        ) {
            // Tapping a tab launches an animated scroll in the composition's scope. The tab label
            // turns white for the current page.
            tags.forEachIndexed { index, tag ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    text = { Text(tag, color = if (pagerState.currentPage == index) Color.White else Muted) },
                )
            }
        }
        // Pages are composed lazily, and each one builds its own list screen for the tag at that
        // index.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val tag = tags[page]
            // Keying by tag gives each tag its own view model in the nearest ViewModelStoreOwner.
            // The factory runs only when no model exists for that key yet, and identical tags
            // would share one.
            val parentVm: PublicCommunityVM = viewModel(key = tag, factory = simpleFactory { PublicCommunityVM(tag) })
            // Only the view model is passed, so every tab uses the list screen's default status,
            // divider, text and callbacks.
            CommunityListScreen(viewModel = parentVm)
        }
    }
}

/**
 * Builds a factory that ignores the requested class and returns whatever create produces.
 */
private fun <T : ViewModel> simpleFactory(create: () -> T): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // The cast is unchecked, so the type asked of viewModel must match what create returns, as
        // PublicCommunityVM does above.
        @Suppress("UNCHECKED_CAST")
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = create() as VM
    }
