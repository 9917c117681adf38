/*
 * Shows detail content full-screen, growing out of an optional source rectangle and fading in. One
 * progress value from 0 to 1 drives both alpha and a scale centred on that rectangle. The body
 * gets an exit callback that plays the animation backwards and then calls onFinish. With no
 * rectangle, content shows at full size and exits at once.
 */
package com.tordatix.coin.ui.act

import android.graphics.RectF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActClothesDetailBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.event.DeleteEvent
import com.tordatix.coin.event.SaveEvent
import com.tordatix.coin.ui.adapter.ClothesDetailImageAdapter
import com.tordatix.coin.ui.compose.theme.CapMotion
import com.tordatix.coin.ui.dialog.EditNameDialog
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.coin.vm.ClothesDetailViewModel
import com.tordatix.coin.vm.EditWordViewModel
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.utils.PlayerUtil
import com.tordatix.utils.time.time2Format
import kotlinx.coroutines.launch

/**
 * 详情页展开容器：spring 微弹 0→1，以来源区域为缩放中心（仅缩放与透明度动画）。
 */
@Composable
private fun DetailExpandContainer(
    sourceRect: RectF?,
    onFinish: () -> Unit,
    body: @Composable (() -> Unit) -> Unit
) {
    // Progress starts at 0 only when a source exists, so a null rect skips the entry animation
    // entirely.
    val progress = remember { Animatable(if (sourceRect != null) 0f else 1f) }
    val scope = rememberCoroutineScope()
    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    var exitStarted by remember { mutableStateOf(false) }

    LaunchedEffect(sourceRect) {
        if (sourceRect != null) {
            // A damping ratio below 1 lets progress overshoot 1 slightly; alpha is clamped, but
            // scale briefly exceeds 1.
            progress.animateTo(1f, spring(dampingRatio = 0.86f, stiffness = 400f))
        }
    }
    val triggerExit: () -> Unit = {
        if (!exitStarted) {
            // The guard makes repeated exit calls do nothing, so onFinish runs at most once.
            exitStarted = true
            if (sourceRect == null) onFinish() else scope.launch {
                progress.animateTo(0f, tween(220, easing = CapMotion.fastOutSlowIn))
                onFinish()
            }
        }
    }
    val p = progress.value
    val cw = containerSize.width
    val ch = containerSize.height
    // The pivot is the source centre as a fraction of the container, kept away from the edges;
    // before the first measurement it falls back to the middle.
    val pivX = if (sourceRect != null && cw > 0)
        (sourceRect.centerX() / cw).coerceIn(0.05f, 0.95f) else 0.5f
    val pivY = if (sourceRect != null && ch > 0)
        (sourceRect.centerY() / ch).coerceIn(0.05f, 0.95f) else 0.5f
    // For example, a 300px-wide rect in a 1080px container gives 0.28, which is clamped to 0.32,
    // so scale runs from 0.32 to 1.
    val fromRatio = if (sourceRect != null && cw > 0)
        (sourceRect.width() / cw).coerceIn(0.32f, 0.65f) else 1f
    val scale = fromRatio + (1f - fromRatio) * p

    Box(
        Modifier
            .fillMaxSize()
            .onSizeChanged { containerSize = it }
            .alpha(p.coerceIn(0f, 1f))
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
                transformOrigin = TransformOrigin(pivX, pivY)
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The body calls triggerExit to start the reverse animation, and onFinish fires when it
        // ends.
        body(triggerExit)
    }
}

/**
 * A word card's detail: pages through the cards of the tapped card's day (or of its category when
 * EXTRA_CATEGORY is given), starting at that card. The menu renames the current card, saves its
 * picture to the gallery or deletes it; renames post a SaveEvent and deletions a DeleteEvent.
 */
class ClothesDetailAct : BaseMVVMActivity<ActClothesDetailBinding, ClothesDetailViewModel>() {

    companion object {
        const val EXTRA_CREATE_TIME = "extra_create_time"
        const val EXTRA_CATEGORY = "extra_category"
    }

    private val clothesList = mutableListOf<ClothesDB>()
    private val editViewModel by lazy { ViewModelProvider(this)[EditWordViewModel::class.java] }
    private var tabMediator: TabLayoutMediator? = null
    private var category: String? = null

    override fun getContentViewId(): Int = R.layout.act_clothes_detail

    override fun createViewModel(): ClothesDetailViewModel = ClothesDetailViewModel()

    override fun doDataBind() {
    }

    override fun onCreate() {
        category = intent.getStringExtra(EXTRA_CATEGORY)
        ViewBindingAdapter.setOnClickAnim(binding.ivBack) { finish() }
        ViewBindingAdapter.setOnClickAnim(binding.ivDelete) { showMenu() }
        load(intent.getLongExtra(EXTRA_CREATE_TIME, -1L))
    }

    override fun onDestroy() {
        PlayerUtil.releasePlayer()
        super.onDestroy()
    }

    /** The card on screen, or null before the cards are loaded. */
    fun currentClothes(): ClothesDB? = clothesList.getOrNull(binding.viewPager.currentItem)

    private fun load(createTime: Long) {
        val onResult: (List<ClothesDB>) -> Unit = { show(it, createTime) }
        val category = category
        if (category.isNullOrEmpty()) {
            viewModel.loadClothesAndLocate(createTime, onResult)
        } else {
            viewModel.loadClothesByCategory(category, createTime, onResult)
        }
    }

    private fun show(list: List<ClothesDB>, createTime: Long) {
        if (list.isEmpty()) {
            finish()
            return
        }
        clothesList.clear()
        clothesList.addAll(list)
        val position = list.indexOfFirst { it.createTime == createTime }.coerceAtLeast(0)
        binding.viewPager.adapter = ClothesDetailImageAdapter(clothesList, position)
        tabMediator?.detach()
        tabMediator = TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, index ->
            tab.text = clothesList[index].sourceWord
        }.also { it.attach() }
        binding.viewPager.setCurrentItem(position, false)
        val category = category
        binding.tvDate.text = if (category.isNullOrEmpty()) {
            time2Format(list[position].createTime, "MM月dd")
        } else {
            CategoryLabels.display(this, category)
        }
        binding.tvWordCount.text = getString(R.string.word_count, list.size)
        binding.viewPager.post { revealTexts(position) }
    }

    /**
     * The adapter hides the texts of the opening page for their entry; this brings them in.
     */
    private fun revealTexts(position: Int) {
        val pages = binding.viewPager.getChildAt(0) as? RecyclerView ?: return
        val page = pages.findViewHolderForAdapterPosition(position)?.itemView ?: return
        listOf(R.id.tv_text_origin, R.id.tv_text_translation, R.id.iv_audio_icon, R.id.tv_audio_text)
            .forEachIndexed { index, id ->
                page.findViewById<View>(id)?.animate()?.alpha(1f)?.translationY(0f)
                    ?.setStartDelay(index * 80L)?.setDuration(240L)?.start()
            }
    }

    private fun showMenu() {
        val clothes = currentClothes() ?: return
        PopupMenu(this, binding.ivDelete).apply {
            menu.add(0, R.string.detail_menu_edit, 0, R.string.detail_menu_edit)
            menu.add(0, R.string.detail_menu_save, 1, R.string.detail_menu_save)
            menu.add(0, R.string.detail_menu_delete, 2, R.string.detail_menu_delete)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.string.detail_menu_edit -> EditNameDialog().show(this@ClothesDetailAct) { rename(clothes, it) }
                    R.string.detail_menu_save -> viewModel.downloadSticker(this@ClothesDetailAct, binding.viewPager.currentItem)
                    R.string.detail_menu_delete -> delete(clothes)
                }
                true
            }
        }.show()
    }

    /** Stores the new word of the card and reloads the pages on it. */
    fun rename(clothes: ClothesDB, newWord: String) {
        editViewModel.updateSourceWord(clothes.createTime, newWord) { updated ->
            if (updated) {
                BasicUtil.postEvent(SaveEvent())
                load(clothes.createTime)
            }
        }
    }

    /** Deletes the card and shows its neighbour; the page closes with the last card. */
    fun delete(clothes: ClothesDB) {
        viewModel.deleteClothes(clothes.createTime) { BasicUtil.postEvent(DeleteEvent(clothes.createTime)) }
        val position = clothesList.indexOf(clothes)
        clothesList.remove(clothes)
        val next = clothesList.getOrNull(position.coerceAtMost(clothesList.size - 1))
        show(clothesList.toList(), next?.createTime ?: -1L)
    }
}
