/*
 * The word-list home's model (CaptureFg, act_category): the saved cards and the list rows built
 * from them, by day under month headers, or by category when ShareVM.categoryMode is on; and the
 * me and study entries.
 */
package com.tordatix.coin.vm

import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.act.MeAct
import com.tordatix.coin.ui.act.StudyAct
import com.tordatix.coin.ui.adapter.CategoryItem
import com.tordatix.log.KLog
import com.tordatix.utils.startAct
import com.tordatix.utils.time.time2Format
import com.tordatix.utils.toast
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryViewModel : BaseViewModel() {

    /** Rows and cards (newest first) in one callback on the main thread. */
    fun loadCategorySnapshot(onLoaded: (List<CategoryItem>, List<ClothesDB>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cards = StudyStatistics.allCards()
                val items = buildItems(cards, ShareVM.categoryMode.value == true)
                withContext(Dispatchers.Main) { onLoaded(items, cards) }
            } catch (e: Throwable) {
                KLog.e("CategoryViewModel: loadCategorySnapshot failed", e)
            }
        }
    }

    fun clickMe() = startAct(MeAct::class.java)

    /** Studies the words due for review, as the me page's review row does. */
    fun clickStudy() {
        viewModelScope.launch(Dispatchers.IO) {
            val ids = runCatching { StudyStatistics.reviewIds() }.getOrDefault(longArrayOf())
            withContext(Dispatchers.Main) {
                if (ids.isEmpty()) toast("当前没有需要复习的单词")
                else startAct(StudyAct::class.java) { it.putExtra(StudyAct.EXTRA_REVIEW_WORD_IDS, ids) }
            }
        }
    }

    private fun buildItems(cards: List<ClothesDB>, byCategory: Boolean): List<CategoryItem> {
        val today = dayStart(System.currentTimeMillis())
        val items = mutableListOf<CategoryItem>()
        items += CategoryItem.HeaderItem(cards.size, cards.count { it.createTime >= today })
        if (byCategory) {
            cards.groupBy { it.category }.entries
                .sortedByDescending { it.value.size }
                .forEach { (name, words) -> items += CategoryItem.CategoryCardItem(name, words, words.size) }
        } else {
            if (cards.none { it.createTime >= today }) items += CategoryItem.EmptyDayItem()
            var month = ""
            cards.groupBy { dayStart(it.createTime) }.forEach { (day, words) ->
                val dayMonth = time2Format(day, "yyyy年M月")
                if (dayMonth != month) {
                    month = dayMonth
                    items += CategoryItem.MonthHeaderItem(dayMonth)
                }
                items += CategoryItem.DayCardItem(day, words)
            }
        }
        items += CategoryItem.FooterItem()
        return items
    }

    private fun dayStart(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
