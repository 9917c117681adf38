/*
 * Uses a fresh CenterVM and LitePal to check the rows that loadAllData and loadDataByCategory hand
 * to their callbacks. await() turns each callback into a return value by idling the main looper
 * until the result arrives. Cards are saved at fixed offsets from getTodayStartTime(), so the
 * expected day headers can be computed from the same base.
 */
package com.tordatix.coin.vm

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.ClothesGroupItem
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home list's rows: day headers newest first, the empty-today card, and the category view. */
@RunWith(RobolectricTestRunner::class)
class CenterVMTest {

    /**
     * Milliseconds in one day: 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L
    private val vm = CenterVM()

    @Before
    fun setUp() {
        LitePal.initialize(ApplicationProvider.getApplicationContext())
    }

    /**
     * Calls load with a callback that stores the result, then idles the main looper every 10 ms
     * for up to 5 s until a result arrives. A timeout leaves the result null, and result!! then
     * throws.
     */
    private fun <T> await(load: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        load { result = it }
        val end = System.currentTimeMillis() + 5000
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    /**
     * The translation is the word with a "t-" prefix, so each card's translation is distinct.
     */
    private fun card(word: String, createTime: Long, category: String) =
        ClothesDB("en", "zh", word, "t-$word", createTime = createTime, category = category).save()

    @Test
    fun emptyListGivesOnlyTheEmptyCard() {
        // With no saved cards, both loads return only EmptyStateItem.
        assertEquals(listOf(ClothesGroupItem.EmptyStateItem), await(vm::loadAllData))
        assertEquals(listOf(ClothesGroupItem.EmptyStateItem), await<List<ClothesGroupItem>> { vm.loadDataByCategory("food", it) })
    }

    @Test
    fun cardsGroupByDayNewestFirstAndByCategory() {
        val today = vm.getTodayStartTime()
        // Each card is one second past its day's start, so getDateStartTime maps cup to today − 3
        // × day and apple to today − day.
        card("cup", today - 3 * day + 1000, "daily")
        card("apple", today - day + 1000, "食物")
        // today has no card: the empty card comes first
        val rows = await(vm::loadAllData)
        assertEquals(
            listOf("EmptyStateItem", "header ${today - day}", "apple", "header ${today - 3 * day}", "cup", "EmptyBottomItem"),
            rows.map {
                when (it) {
                    is ClothesGroupItem.DateHeaderItem -> "header ${vm.getDateStartTime(it.date)}"
                    is ClothesGroupItem.ClothesItem -> it.clothes.sourceWord
                    else -> it.javaClass.simpleName
                }
            })
        // a card today drops the empty card
        card("pen", today + 1000, "stationery")
        // Once a card exists today, the first row is today's header.
        assertEquals(ClothesGroupItem.DateHeaderItem(today), await(vm::loadAllData).first())
        // the category view finds legacy labels under their key
        val food = await<List<ClothesGroupItem>> { vm.loadDataByCategory("food", it) }
        // Only apple, saved under 食物, is returned for "food"; cup (daily) and pen (stationery) are
        // not.
        assertEquals(listOf("apple"), food.filterIsInstance<ClothesGroupItem.ClothesItem>().map { it.clothes.sourceWord })
    }
}
