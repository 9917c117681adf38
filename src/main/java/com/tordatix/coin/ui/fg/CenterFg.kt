/*
 * The home page between the camera and the settings: the user header, the learned-words count and
 * the saved word cards. In the standard mode the cards are grouped by day, newest first (CenterVM
 * puts the empty-today card first when today has none); in the category mode (ShareVM.categoryMode)
 * a tab per category that holds cards shows that category's cards. A tap opens the card's detail.
 * The list reloads on resume and on every SaveEvent and DeleteEvent.
 */
package com.tordatix.coin.ui.fg

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.R
import com.tordatix.coin.databinding.FgCenterBinding
import com.tordatix.coin.event.DeleteEvent
import com.tordatix.coin.event.SaveEvent
import com.tordatix.coin.ui.act.ClothesDetailAct
import com.tordatix.coin.ui.act.MeAct
import com.tordatix.coin.ui.adapter.ClothesGroupAdapter
import com.tordatix.coin.ui.adapter.ClothesGroupItem
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.coin.vm.CenterVM
import com.tordatix.coin.vm.ShareVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.utils.startAct

class CenterFg : BaseMVVMFragment<FgCenterBinding, CenterVM>() {

    private val adapter = ClothesGroupAdapter()

    /** Set while the category tabs are rebuilt, so selecting a tab there loads nothing. */
    private var fillingTabs = false

    override fun getContentViewId(): Int = R.layout.fg_center

    override fun createViewModel(): CenterVM = CenterVM()

    override fun doDataBind() {
    }

    override fun onViewCreated() {
        binding.rvClothes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvClothes.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data.getOrNull(position)
            if (item is ClothesGroupItem.ClothesItem) openDetail(item.clothes.createTime)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (fillingTabs) return
                ShareVM.targetCategory = tab.tag as String
                loadData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The user header opens the me page (CategoryViewModel.clickMe on the category page).
        ViewBindingAdapter.setOnClickAnim(binding.flUserHeard) { startAct(MeAct::class.java) }
        CommonUserVM.userNickName.observe(viewLifecycleOwner) { binding.tvUserNickname.text = it }
        CommonUserVM.userId.observe(viewLifecycleOwner) { binding.tvUserId.text = "ID: $it" }
        CommonUserVM.isVIP.observe(viewLifecycleOwner) {
            binding.imgVipStatus.visibility = if (BasicUtil.isVIP()) View.VISIBLE else View.GONE
        }
        // The first value arrives at once and loads the list in the stored mode.
        ShareVM.categoryMode.observe(viewLifecycleOwner) { loadData() }
        BasicUtil.observer(this, SaveEvent::class.java) { loadData() }
        BasicUtil.observer(this, DeleteEvent::class.java) { loadData() }
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    /**
     * Rounds the page's corners while the pager slides towards the camera (CenterViewAnimUtil).
     */
    fun updateCornerRadius(radius: Float) {
        val root = view ?: return
        val background = root.background as? GradientDrawable ?: GradientDrawable().apply {
            setColor(ContextCompat.getColor(root.context, R.color.color_center_gradient_top))
            root.background = this
            root.clipToOutline = true
        }
        background.cornerRadius = radius
    }

    private fun loadData() {
        viewModel.loadAllData { all ->
            if (view == null) return@loadAllData
            if (ShareVM.categoryMode.value != true) {
                showTabs(emptyList(), null)
                show(all, all.count { it is ClothesGroupItem.ClothesItem })
                return@loadAllData
            }
            val keys = CategoryLabels.KEYS.filter { key ->
                all.any { it is ClothesGroupItem.ClothesItem && CategoryLabels.normalize(it.clothes.category) == key }
            }
            val category = ShareVM.targetCategory?.let { CategoryLabels.normalize(it) }?.takeIf { it in keys }
                ?: keys.firstOrNull()
            ShareVM.targetCategory = category
            showTabs(keys, category)
            if (category == null) {
                show(all, 0)
            } else {
                viewModel.loadDataByCategory(category) {
                    if (view != null) show(it, viewModel.getWordCountForCategory(category, it))
                }
            }
        }
    }

    private fun show(items: List<ClothesGroupItem>, wordCount: Int) {
        binding.tvLearnedWords.text = getString(R.string.word_count, wordCount)
        adapter.setList(items)
    }

    private fun showTabs(keys: List<String>, selected: String?) {
        val tabs = binding.tabLayout
        tabs.visibility = if (keys.isEmpty()) View.GONE else View.VISIBLE
        fillingTabs = true
        tabs.removeAllTabs()
        keys.forEach { key ->
            tabs.addTab(tabs.newTab().setText(CategoryLabels.display(requireContext(), key)).setTag(key), key == selected)
        }
        fillingTabs = false
    }

    private fun openDetail(createTime: Long) {
        startActivity(Intent(requireContext(), ClothesDetailAct::class.java).apply {
            putExtra(ClothesDetailAct.EXTRA_CREATE_TIME, createTime)
            if (ShareVM.categoryMode.value == true) {
                putExtra(ClothesDetailAct.EXTRA_CATEGORY, ShareVM.targetCategory)
            }
        })
    }
}
