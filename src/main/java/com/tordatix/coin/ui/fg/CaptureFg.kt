/*
 * Hosts the capture home screen, a Compose screen inside a view-bound fragment that lists
 * categories and saved word cards. Taps are routed to the camera, editing, example sentences,
 * deletion and the VIP page. Four Compose state fields feed the screen, so assigning them from
 * loadData, onResume or the observers recomposes it. Data reloads on resume, on category-mode
 * changes from ShareVM, and on SaveEvent and DeleteEvent. Scroll and deck-expansion changes reach
 * the hosting activity only when that activity is a MainActNew.
 */
package com.tordatix.coin.ui.fg

import android.content.Intent

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy

import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.utils.BasicUtil
import com.tordatix.coin.R
import com.tordatix.coin.databinding.FgCaptureBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.event.DeleteEvent
import com.tordatix.coin.event.SaveEvent
import com.tordatix.coin.ui.act.EditWordAct
import com.tordatix.coin.ui.act.ExampleSentenceAct
import com.tordatix.coin.ui.act.MainAct
import com.tordatix.coin.ui.act.MainActNew
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.coin.ui.adapter.CategoryItem
import com.tordatix.coin.ui.compose.home.HomeCaptureComposeScreen
import com.tordatix.coin.utils.FeatureAccess
import com.tordatix.coin.vm.CategoryViewModel
import com.tordatix.coin.vm.ShareVM
import com.tordatix.utils.startAct

import org.litepal.LitePal

class CaptureFg : BaseMVVMFragment<FgCaptureBinding, CategoryViewModel>() {
    /**
     * These fields are backed by mutableStateOf, so reading them inside setContent subscribes the
     * composition, and each new assignment triggers recomposition.
     */
    private var categoryItems by mutableStateOf(emptyList<CategoryItem>())
    private var allClothes by mutableStateOf(emptyList<ClothesDB>())
    private var isVip by mutableStateOf(false)
    private var isCategoryMode by mutableStateOf(false)

    override fun getContentViewId(): Int = R.layout.fg_capture

    override fun doDataBind() {
    }

    override fun onResume() {
        super.onResume()
        // VIP status is read again on every resume, which picks up a change made while the
        // fragment was off screen. loadData then refreshes both lists.
        isVip = BasicUtil.isVIP()
        loadData()
    }

    override fun onViewCreated() {
        isVip = BasicUtil.isVIP()
        // A null LiveData value falls back to list mode (false) until the observer below delivers
        // a value.
        isCategoryMode = ShareVM.categoryMode.value ?: false

        binding.composeView.apply {
            // The composition is kept until the view tree's lifecycle is destroyed, not when the
            // ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                HomeCaptureComposeScreen(
                    items = categoryItems,
                    allClothes = allClothes,
                    isVip = isVip,
                    isCategoryMode = isCategoryMode,
                    onToggleCategoryMode = { ShareVM.categoryMode.value = it },
                    onOpenCamera = ::openCamera,
                    onOpenVip = { startAct(VipAct::class.java) },
                    onOpenExample = ::openExampleSentence,
                    onEditWord = ::openEditWord,
                    onDeleteWord = ::deleteWord,
                    onFeedScroll = { dy, atTop ->
                        (activity as? MainActNew)?.onContentScroll(dy, atTop)
                    },
                    onDeckExpandedChange = { expanded ->
                        (activity as? MainActNew)?.setDeckExpanded(expanded)
                    }
                )
            }
        }

        // The screen's toggle only writes ShareVM.categoryMode. This observer copies the value
        // back into isCategoryMode and reloads, so the switch round-trips through the shared
        // LiveData.
        ShareVM.categoryMode.observe(this) {
            isCategoryMode = it
            loadData()
        }
        // Each posted save or delete event causes a full reload of categories and cards.
        BasicUtil.observer(this, SaveEvent::class.java) { loadData() }
        BasicUtil.observer(this, DeleteEvent::class.java) { loadData() }
    }

    override fun createViewModel(): CategoryViewModel = CategoryViewModel()

    private fun deleteWord(clothes: ClothesDB) {
        // Rows are matched on createTime as the card key, so every row that shares that timestamp
        // is removed.
        LitePal.deleteAll(ClothesDB::class.java, "createTime = ?", clothes.createTime.toString())
        // The event is posted for any observer. This fragment also observes DeleteEvent, so a
        // reload through that observer can follow the direct loadData below.
        BasicUtil.postEvent(DeleteEvent(clothes.createTime))
        loadData()
    }

    private fun loadData() {
        // The view model returns categories and cards together in one callback, and both state
        // fields are replaced from it.
        viewModel.loadCategorySnapshot { categories, wordCards ->
            categoryItems = categories
            allClothes = wordCards
        }
    }

    private fun openCamera() {
        // Without capture access, the user is sent to VipAct instead of the camera.
        if (!FeatureAccess.canCapture()) {
            startAct(VipAct::class.java)
            return
        }
        startActivity(
            Intent(requireContext(), MainAct::class.java).apply {
                // Two boolean extras mark the launch as coming from capture and ask for the camera
                // to open.
                putExtra("extra_from_capture", true)
                putExtra("extra_open_camera", true)
            }
        )
    }

    private fun openEditWord(clothes: ClothesDB) {
        startActivity(
            Intent(requireContext(), EditWordAct::class.java).apply {
                // createTime identifies the card to edit. Null word and category fields are sent
                // as empty strings, so those extras are never null.
                putExtra("extra_create_time", clothes.createTime)
                putExtra("extra_image_path", clothes.imagePath)
                putExtra("extra_source_word", clothes.sourceWord ?: "")
                putExtra("extra_translated_word", clothes.translatedWord ?: "")
                putExtra("extra_category", clothes.category ?: "")
            }
        )
    }

    private fun openExampleSentence(clothes: ClothesDB) {
        startActivity(
            Intent(requireContext(), ExampleSentenceAct::class.java).apply {
                // The image path and both languages are passed as stored, while null words become
                // empty strings.
                putExtra("extra_image_path", clothes.imagePath)
                putExtra("extra_source_word", clothes.sourceWord ?: "")
                putExtra("extra_translated_word", clothes.translatedWord ?: "")
                putExtra("extra_source_language", clothes.sourceLanguage)
                putExtra("extra_target_language", clothes.targetLanguage)
            }
        )
    }
}
