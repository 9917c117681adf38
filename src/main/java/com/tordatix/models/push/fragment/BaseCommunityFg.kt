/*
 * Provides an abstract fragment that shows a community post list: a SwipeRefreshLayout handles
 * pull-to-refresh while a ComposeView hosts CommunityListScreen, which reads the view model
 * directly. The view model is created in onCreate and registered as a lifecycle observer, so it
 * exists before onCreateView and onViewCreated read it. Open hook methods feed text, colors and
 * status-label lookups into the screen, and click callbacks lead to detail navigation or a report
 * dialog. List edits assign a new list to the view model's communityList, so observers see a
 * change.
 */
package com.tordatix.models.push.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.rainy.base.community.R
import com.rainy.base.community.databinding.ItemCommunityBinding
import com.rainy.base.community.databinding.ItemCommunityScriptBinding
import com.tordatix.base.MvvMFactory
import com.tordatix.log.KLog
import com.tordatix.models.push.act.CommunityDetailActivity
import com.tordatix.models.push.dialog.ReportDialog
import com.tordatix.models.push.response.CommunityItem
import com.tordatix.models.push.ui.CommunityListScreen
import com.tordatix.models.push.utils.CommunityDetailUtil
import com.tordatix.models.push.vm.BaseCommunityVM
import com.tordatix.utils.startAct

abstract class BaseCommunityFg<VM : BaseCommunityVM> : Fragment(), MvvMFactory<VM> {
    /**
     * Assigned only in onCreate; being lateinit, reading it before then throws.
     */
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The model must be assigned before it is added as an observer, and onCreate runs before
        // onCreateView, so the composition and the refresh listener can rely on it.
        viewModel = createViewModel()
        lifecycle.addObserver(viewModel)
    }

    /** Log tag of this fragment. */
    open fun logTag(): String = "BaseCommunityFg:${javaClass.simpleName}"

    open fun useScriptItemLayout(): Boolean = false

    open fun getEmptyStateText(): String = "暂无内容，快来抢沙发吧~"

    open fun goToCommunityDetail() {
        startAct(CommunityDetailActivity::class.java)
    }

    open fun getEmptyStateIconRes(): Int = R.mipmap.ic_no_comments

    open fun getEmptyStateIconTint(): Int? = 0xFF666666.toInt()

    open fun getAvatarErrorResId(): Int = R.mipmap.ic_user_heard_def

    open fun getDefaultAvatarResId(): Int = R.mipmap.ic_user_heard_def

    // ---------------- View hooks (optional) ----------------
    open fun getListLayoutId(): Int = R.layout.fg_community_list

    open fun getItemParentViewId(): Int = R.id.ll_parent

    open fun getCommunityItemLayoutId(): Int = R.layout.item_community

    open fun getCommunityScriptItemLayoutId(): Int = R.layout.item_community_script

    // ---------------- State hooks (optional) ----------------
    /** Show colored status labels in the item layout. */
    open fun isShowStatusLabel(): Boolean = false
    /** Review status label (text, color) shown when [isShowStatusLabel] is true; return null to hide. */
    open fun getReviewStatusLabel(item: CommunityItem): Pair<String, Int>? = null
    /** Public status label (text, color) shown when [isShowStatusLabel] is true; return null to hide. */
    open fun getPublicStatusLabel(item: CommunityItem): Pair<String, Int>? = null

    /** 转换状态标签的颜色为 Compose Color */
    private fun labelOf(status: Pair<String, Int>?): Pair<String, Color>? =
        status?.let { Pair(it.first, Color(it.second)) }

    /** 头部布局 id，0 表示无 */
    open fun getHeaderLayoutId(): Int = 0

    /** 尾部布局 id，0 表示无 */
    open fun getFooterLayoutId(): Int = 0

    /** 列表颜色（SwipeRefreshLayout 刷新指示条） */
    open fun getRefreshColors(): IntArray =
        intArrayOf(0xFF2196F3.toInt(), 0xFF4CAF50.toInt(), 0xFFFF9800.toInt())

    /** 空布局背景色 */
    @ColorInt
    open fun getBackgroundColor(): Int = 0xFF191A1A.toInt()

    /** 空布局背景色（colors.xml 资源） */
    @ColorRes
    open fun getBackgroundColorRes(): Int? = null

    /** 空布局文案颜色 */
    @ColorInt
    open fun getEmptyStateTextColor(): Int = 0xFF666666.toInt()
    /** 内容区域左、上、右、下内边距（dp） */
    open fun getRecyclerViewPaddingDp(): IntArray = intArrayOf(0, 0, 0, 0)

    open fun getLoadMoreThreshold(): Int = 3

    open fun getRefreshAnimationDuration(): Long = 300L

    /** 自定义默认样式 Item（未使用脚本时），子类可改间距、字号等 */
    open fun onCustomItemStyle(itemBinding: ItemCommunityBinding) {}

    /** 自定义脚本 Item，子类可改间距等 */
    open fun onCustomScriptItemStyle(itemBinding: ItemCommunityScriptBinding) {}

    /** 自定义 Header/Footer 视图 */
    open fun onBindHeader(headerView: View) {}

    open fun onBindFooter(footerView: View) {}

    override fun doDataBind() {
    }

    /**
     * 自定义脚本 Item 内容，子类可读取 [item] 中的字段填充 [itemBinding]。
     */
    open fun onBindScriptItem(itemBinding: ItemCommunityScriptBinding, item: CommunityItem) {
    }

    /** 自定义内容容器，子类可重写 */
    open fun onSetupContentContainer(container: ViewGroup) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        // SwipeRefreshLayout 仅用于下拉刷新，列表内容交给 Compose
        val swipeRefreshLayout = SwipeRefreshLayout(requireContext())

        val composeView = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // These values are read inside the composition and are not remembered, so they
                // come from the subclass overrides each time this block runs.
                val useScript = useScriptItemLayout()
                val showStatusLabel = isShowStatusLabel()
                // Remembering the lambda keyed on the fragment keeps one instance across
                // recompositions. Each call turns the subclass's ARGB Int into a Compose Color
                // through labelOf, and a null label stays null.
                val reviewLabelResolver: (CommunityItem) -> Pair<String, androidx.compose.ui.graphics.Color>? =
                    remember(this@BaseCommunityFg) {
                        { item -> labelOf(getReviewStatusLabel(item)) }
                    }
                val publicLabelResolver: (CommunityItem) -> Pair<String, androidx.compose.ui.graphics.Color>? =
                    remember(this@BaseCommunityFg) {
                        { item -> labelOf(getPublicStatusLabel(item)) }
                    }
                CommunityListScreen(
                    viewModel = viewModel,
                    useScriptItemLayout = useScript,
                    showStatus = showStatusLabel,
                    emptyText = getEmptyStateText(),
                    leftStatus = reviewLabelResolver,
                    rightStatus = publicLabelResolver,
                    onClick = remember(this@BaseCommunityFg) { { item ->
                        if (item.adType == 0) {
                            // The clicked item is handed over through the shared
                            // CommunityDetailUtil field, so it must be set before
                            // goToCommunityDetail starts the activity.
                            CommunityDetailUtil.item = item
                            goToCommunityDetail()
                        }
                    } },
                    onMore = remember(this@BaseCommunityFg) { { item -> onMoreButtonClick(item) } },
                    onLongPress = remember(this@BaseCommunityFg) { { item -> onItemLongClick(item) } },
                )
            }
        }

        // The ComposeView is the refresh layout's only child.
        swipeRefreshLayout.addView(composeView)
        val refreshColors = getRefreshColors()
        // The spread operator passes the IntArray as varargs, so the default returns three
        // indicator colors.
        swipeRefreshLayout.setColorSchemeColors(*refreshColors)
        // A pull only asks the model to refresh. The spinner is switched off by the isRefreshing
        // observer set up in onViewCreated.
        swipeRefreshLayout.setOnRefreshListener { viewModel.refresh() }

        return swipeRefreshLayout
    }

    /** 从 viewModel.communityList 中移除指定 id 的项，并触发列表刷新。*/
    fun removeListedItem(id: String) {
        // If the list is null, nothing is removed and nothing is assigned.
        val current = viewModel.communityList.value ?: return
        // A new filtered list is assigned rather than the old one being mutated, and every item
        // with that id is dropped. For example, ids a, b, a with id a leave only b.
        viewModel.communityList.value = current.filter { it.id != id }.toMutableList()
    }

    /**
     * 用更新后的 item 替换 communityList 中相同 id 的项，触发列表刷新。
     */
    fun replaceListedItem(updated: CommunityItem) {
        // If the list is null, the replacement is skipped.
        val current = viewModel.communityList.value ?: return
        // Every item with a matching id is swapped for updated in the same position. If no id
        // matches, a copy with the same contents is still assigned.
        viewModel.communityList.value = current
            .map { if (it.id == updated.id) updated else it }
            .toMutableList()
    }

    fun triggerRefresh() {
        viewModel.refresh()
    }

    /** 长按 Item，默认仅打印日志，可重写以自定义 */
    open fun onItemLongClick(item: CommunityItem) {
        KLog.i(logTag(), "长按 Item id=${item.id}")
    }

    /** 点击更多按钮，默认弹出举报弹窗，可重写以自定义操作 */
    open fun onMoreButtonClick(item: CommunityItem) {
        // The two color hooks configure the dialog, which is shown on the host activity with the
        // post id. requireActivity throws if the fragment is not attached.
        ReportDialog(getReportDialogBackgroundColor(), getReportDialogSubBackgroundColor()).show(requireActivity(), item.id)
    }

    /** 举报弹窗背景色，默认 #191A1A，子类可重写 */
    @ColorInt
    open fun getReportDialogBackgroundColor(): Int = 0xFF191A1A.toInt()

    /**
     * 举报弹窗次级背景色。
     */
    open fun getReportDialogSubBackgroundColor(): String = "#5AD1BE"

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // doDataBind runs only after the view exists; the base override is empty.
        doDataBind()
        // The safe cast yields null if a subclass returns a different root from onCreateView, and
        // then the refresh indicator is simply not updated.
        val swipeRefreshLayout = view as? SwipeRefreshLayout
        // The observer is bound to viewLifecycleOwner, so it stops with the view, and a null value
        // counts as not refreshing.
        viewModel.isRefreshing.observe(viewLifecycleOwner) { refreshing ->
            swipeRefreshLayout?.isRefreshing = refreshing == true
        }
    }

    /** 在空布局上绑定自定义数据或修改样式，子类可重写 */
    open fun onBindEmptyState(emptyRoot: View) {}
}
