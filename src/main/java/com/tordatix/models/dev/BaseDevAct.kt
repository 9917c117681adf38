/*
 * Base activity for a developer/debug screen: a native ActionBar sits on top of a scrolling
 * Compose column that draws an ordered list of blocks (section headers, rounded cards of rows, and
 * standalone views). Subclasses fill the page in onTest(), which runs from doDataBind, by calling
 * the add methods, which append to the snapshot list blocks. While card { } runs, the drafting
 * field points at that card's row list, so rows are collected into it. Outside a card, each row
 * becomes its own one-row card.
 */
package com.tordatix.models.dev

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.ui.view.ActionBar
import com.tordatix.ui.view.ActionBarAdapter
import com.tordatix.ui.view.SettingItem
import com.tordatix.viewmodel.DefaultVM
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 * 开发者模式页面基类：顶部原生 ActionBar，内容区按段落标题、卡片与独立 View 渲染调试行。
 */
abstract class BaseDevAct : BaseComposeActivity<DefaultVM>() {

    /** 状态行渲染数据源（驱动普通调试区重渲染）。 */
    private val blocks = androidx.compose.runtime.mutableStateListOf<DevBlock>()

    /** title 可变：子类 onTest() 里动态改标题会触发组合再渲染。 */
    private val pageTitle = androidx.compose.runtime.mutableStateOf("开发者模式")

    /** 非 null 时 addRow / addView 收集进当前 card。 */
    private var drafting: MutableList<DevRow>? = null

    @Composable
    override fun OnContent() {
        // Reading pageTitle through the delegate inside composition subscribes OnContent to it, so
        // setPageTitle causes a recomposition and re-runs the AndroidView update block.
        val title by pageTitle
        // 页面底色与深浅色判断
        val bg = androidx.compose.ui.res.colorResource(com.rainy.util.R.color.main_bg)
        val parentBg = androidx.compose.ui.res.colorResource(com.rainy.util.R.color.main_parent_bg_color)
        // The single dark flag picks one of two fixed palettes for primary text, secondary text
        // and row dividers, so text stays readable on either background.
        val dark = bg.isDark()
        val textPrimary = Color(if (dark) 0xFFEDEDED else 0xFF151515)
        val textSecond = Color(if (dark) 0xFF9AA0A6 else 0xFF8E939A)
        val rowDivider = if (dark) Color.White.copy(alpha = 0.08f) else Color.Black.copy(alpha = 0.06f)

        Column(
            modifier = Modifier.fillMaxSize().background(bg),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 顶部：原生 ActionBar（带返回键）
            AndroidView(
                factory = {
                    ActionBar(it).also { bar ->
                        ActionBarAdapter.setTitle(bar, title)
                        // factory runs only when the view is first created. The update block
                        // repeats both calls so later title changes reach the same bar.
                        ActionBarAdapter.setBack(bar) { finish() }
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
                update = { bar ->
                    // 子类 onTest() 里动态改 pageTitle 时，这里 title 变化会触发 update，同步到 bar
                    ActionBarAdapter.setTitle(bar, title)
                    ActionBarAdapter.setBack(bar) { finish() }
                }
            )

            Column(
                modifier = Modifier.fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
                    .padding(top = 4.dp, bottom = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // blocks is a snapshot state list, so any add or clear recomposes this column, and
                // blocks are drawn in insertion order.
                blocks.forEach { block ->
                    when (block) {
                        is DevBlock.Header -> Text(
                            text = block.title,
                            modifier = Modifier.padding(start = 4.dp, top = 14.dp, bottom = 8.dp),
                            color = textSecond,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium
                        )
                        is DevBlock.Loose -> AndroidView(factory = { block.view }, modifier = Modifier.fillMaxWidth())
                        is DevBlock.Card -> Column(
                            modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp)
                                .clip(RoundedCornerShape(16.dp)).background(parentBg)
                        ) {
                            block.rows.forEachIndexed { idx, row ->
                                DevRowView(row = row, titleColor = textPrimary, hintColor = textSecond)
                                // Dividers go only between rows: a card with 3 rows (lastIndex 2)
                                // gets dividers after rows 0 and 1, and a one-row card gets none.
                                if (idx != block.rows.lastIndex) {
                                    Box(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().height(0.5.dp).background(rowDivider))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun createViewModel(): DefaultVM = DefaultVM()

    override fun doDataBind() {
        // All content comes from this call. Calling onTest again without clearContent appends a
        // second copy of every block.
        onTest()
    }

    /** 设置标题（子类 onTest() 里调用，改完页面跟着变）。 */
    fun setPageTitle(title: String) { pageTitle.value = title }

    /** 切段落标题（普通文字，不是卡片）。 */
    fun addSectionHeader(title: String) { blocks.add(DevBlock.Header(title)) }

    // —— card { ... } 把行归成圆角卡片，卡片内行间加分割线 ——

    /** 把 block 内添加的行归进一张圆角卡片；没有行则不添加。 */
    fun card(block: () -> Unit) {
        val rows = ArrayList<DevRow>()
        // Nesting does not stack. When an inner card finishes it sets drafting to null, so rows
        // added later in the outer block become one-row cards.
        drafting = rows
        try {
            block()
        } finally {
            // finally resets drafting even if block throws. The exception still propagates, so
            // that card's rows are never added.
            drafting = null
        }
        // toList copies the rows into the card, and a block that adds nothing leaves no empty card
        // behind.
        if (rows.isNotEmpty()) blocks.add(DevBlock.Card(rows.toList()))
    }

    /** 添加普通文字导航行；点击执行 action。卡片内 / 散落共用，散落一行自成一卡。 */
    fun addNavigateRow(title: String, hint: String = "进入", action: () -> Unit) {
        addRow(DevRow.Nav(title, hint, action))
    }

    /**
     * 添加导航行：点击时以新建的原生 [SettingItem] 调用 [action]。
     */
    fun addView(title: String, action: SettingItem.() -> Unit) {
        // A new SettingItem is built with this activity as context on every click. The empty hint
        // leaves the row without trailing text.
        addRow(DevRow.Nav(title, "") { SettingItem(this).action() })
    }

    /** 添加自定义 View：先从原父布局移除；card 内收集为自定义行，否则单独渲染。 */
    fun addView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
        val custom = DevRow.Custom(view)
        // A view can have only one parent, hence the removal above. Inside a card it becomes a
        // custom row; otherwise it is wrapped in its own AndroidView block with no card
        // background.
        drafting?.let { it.add(custom) } ?: blocks.add(DevBlock.Loose(view))
    }

    /** 添加行：card 块内收集，散落直接成单行卡。 */
    private fun addRow(row: DevRow) {
        // Outside a card, e.g. two calls in a row produce two separate rounded cards, each with a
        // single row.
        drafting?.let { it.add(row) } ?: blocks.add(DevBlock.Card(listOf(row)))
    }

    /** 批量渲染状态行。 */
    fun renderStatusRows(rows: List<DevStatusRow>) {
        // Each row goes through addStatusRow, so inside a card they all share that card; outside
        // one, each becomes its own card.
        rows.forEach(::addStatusRow)
    }

    /** 子类在此添加调试内容（doDataBind 时调用）。 */
    abstract fun onTest()

    /**
     * 添加状态行：navigable 时点击委托 [onNavigateRowClick]
     *（卡片内 / 散落同语义，散落一行自成一卡）。
     */
    fun addStatusRow(row: DevStatusRow) {
        // Non-navigable rows get a null click action.
        addRow(DevRow.Status(row, if (row.navigable) ({ onNavigateRowClick(row) }) else null))
    }

    /** 状态行点击回调，默认空实现。 */
    open fun onNavigateRowClick(row: DevStatusRow) {}

    /** 清空内容并结束当前 card 收集。 */
    fun clearContent() {
        blocks.clear()
        // If called inside card { }, rows already collected in that card's local list are still
        // added when the block returns. Rows added after the clear become one-row cards.
        drafting = null
    }
}

/*
 * Renders developer-screen rows in Jetpack Compose: DevRowView picks a layout from the DevRow
 * variant and passes the same title and hint colors down to StatusRow, NavRow or an embedded
 * Android View. Status rows switch between an inline layout and a stacked, selectable one based on
 * value length, and can be tapped only when a handler is given. Navigation rows can always be
 * tapped and always end with the Chevron glyph, which status rows show only when marked navigable.
 */
@Composable
private fun DevRowView(row: DevRow, titleColor: Color, hintColor: Color) {
    // For Custom rows the factory ignores its context and returns the View held by the row, so
    // that existing view is hosted as it is.
    when (row) {
        is DevRow.Status -> StatusRow(row.row, row.onClick, titleColor, hintColor)
        is DevRow.Nav -> NavRow(row.title, row.hint, row.action, titleColor, hintColor)
        is DevRow.Custom -> AndroidView(
            factory = { _ -> row.view },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun StatusRow(
    row: DevStatusRow,
    onClick: (() -> Unit)?,
    titleColor: Color,
    hintColor: Color,
) {
    // Long values are stacked below the title instead of sharing the row
    val stacked = row.value.length > 18
    // An explicit valueColor always wins. Otherwise a stacked value takes titleColor and an inline
    // one takes hintColor. For example, a 19-character value with no override is stacked and drawn
    // in titleColor.
    val valueColor = row.valueColor?.let { Color(it) } ?: if (stacked) titleColor else hintColor
    // Without a handler no clickable modifier is added, so the row has no click semantics or
    // ripple.
    val clickModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    // clickable comes before padding, so the touch area includes the padded space.
    val rowModifier = Modifier.fillMaxWidth()
        .then(clickModifier)
        .padding(horizontal = 16.dp, vertical = 13.dp)
    if (stacked) {
        Column(modifier = rowModifier) {
            Text(
                text = row.title,
                color = hintColor,
                fontSize = 12.sp,
            )
            // Only in stacked mode is the value selectable, so long values can be copied. Inline
            // values cannot.
            SelectionContainer {
                Text(
                    text = row.value,
                    modifier = Modifier.padding(top = 4.dp),
                    color = valueColor,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    } else {
        Row(
            modifier = rowModifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weighted title takes whatever width is left and is cut to one line with an
            // ellipsis. The value keeps up to 180 dp and may wrap to two lines before it is
            // truncated.
            Text(
                text = row.title,
                modifier = Modifier.weight(1f),
                color = titleColor,
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Text(
                text = row.value,
                modifier = Modifier.padding(start = 12.dp).widthIn(max = 180.dp),
                color = valueColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // navigable only adds the trailing glyph. Whether the row can be tapped still depends
            // on onClick.
            if (row.navigable) {
                Chevron(hintColor)
            }
        }
    }
}

@Composable
private fun NavRow(
    title: String,
    hint: String,
    action: () -> Unit,
    titleColor: Color,
    hintColor: Color,
) {
    // The 52 dp minimum height gives navigation rows a steady tap height even when the text is
    // short.
    Row(
        modifier = Modifier.fillMaxWidth()
            .heightIn(min = 52.dp)
            .clickable(onClick = action)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = titleColor,
            fontSize = 15.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // An empty hint draws nothing, so the row shows only the title and the glyph.
        if (hint.isNotEmpty()) {
            Text(
                text = hint,
                modifier = Modifier.padding(start = 12.dp).widthIn(max = 168.dp),
                color = Color(0xFF42A5F5.toInt()),
                fontSize = 13.sp,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Chevron(hintColor)
    }
}

@Composable
private fun Chevron(color: Color) {
    // Uses the caller's color and a small start padding so it sits just after the value or hint.
    Text(
        text = "\u203a",
        modifier = Modifier.padding(start = 4.dp),
        color = color,
        fontSize = 18.sp,
    )
}

// Relative luminance (Rec. 709 weights) below half counts as dark
private fun Color.isDark(): Boolean =
    red * 0.2126f + green * 0.7152f + blue * 0.0722f < 0.5f
