/*
 * Loads ClothesDB records from LitePal on the IO dispatcher, turns them into flat lists of
 * ClothesGroupItem rows for a list adapter, and usually hands them to a callback on the main
 * thread. Grouping keys each record by the local midnight of its createTime and emits one
 * DateHeaderItem per day, newest day first, each followed by that day's records, newest first. The
 * three grouping variants differ only in which placeholder rows (EmptyStateItem, EmptyBottomItem)
 * they add. The lookup helpers walk these flat lists by index, so they rely on this
 * header-then-items layout. No state is kept between calls, and each load queries the database
 * again.
 */
package com.tordatix.coin.vm

import androidx.core.util.Pair
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.adapter.ClothesGroupItem
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.log.KLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.LitePal
import java.util.Calendar

class CenterVM : BaseViewModel() {

    /**
     * 【核心方法】按日期分组数据
     */
    private fun groupClothesByDate(clothesList: List<ClothesDB>): List<ClothesGroupItem> {
        val result = mutableListOf<ClothesGroupItem>()
        // One Calendar is reused: first to compute today's midnight, then overwritten for every
        // record, so todayStart must be read before the loop runs.
        val calendar = Calendar.getInstance()
        
        // 获取今天的开始时间
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val todayStart = calendar.timeInMillis

        // 🔥【空数据处理】如果没有任何数据，直接返回空状态卡片
        if (clothesList.isEmpty()) {
            // An empty input gives exactly one EmptyStateItem and no EmptyBottomItem.
            result.add(ClothesGroupItem.EmptyStateItem)
            return result
        }

        // 按日期分组（用 LinkedHashMap 保持插入顺序）
        val groupedMap = linkedMapOf<Long, MutableList<ClothesDB>>()
        
        clothesList.forEach { clothes ->
            calendar.timeInMillis = clothes.createTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val dateKey = calendar.timeInMillis
            
            // Records from the same local day share one key, e.g. 09:00 and 21:30 on the same date
            // both map to that date's 00:00:00.000 millis.
            groupedMap.getOrPut(dateKey) { mutableListOf() }.add(clothes)
        }

        // 按日期降序排序（最新日期在前）
        val sortedDates = groupedMap.keys.sortedDescending()

        // 🔥【检查是否有今天的数据】
        val hasToday = groupedMap.containsKey(todayStart)

        // 🔥【如果今天没有数据，添加空状态卡片】
        if (!hasToday) {
            // The empty card goes first when no key equals today's midnight, e.g. latest record
            // yesterday gives [EmptyState, Header(yesterday), items…, EmptyBottom].
            result.add(ClothesGroupItem.EmptyStateItem)
        }

        // 逐日期组装数据
        sortedDates.forEach { dateKey ->
            val items = groupedMap[dateKey] ?: return@forEach
            
            // 🔥 添加日期头部
            result.add(ClothesGroupItem.DateHeaderItem(dateKey))
            
            // 该日期下的所有衣物（按时间降序）
            items.sortedByDescending { it.createTime }
                .forEach { clothes ->
                    result.add(ClothesGroupItem.ClothesItem(clothes))
                }
        }

        // 🔥【添加底部空位】
        result.add(ClothesGroupItem.EmptyBottomItem)

        // Layout is optional EmptyState, then header and items per day, then one EmptyBottomItem
        // at the end.
        return result
    }

    /**
     * Same grouping with no placeholder rows at all; an empty input returns an empty list.
     */
    private fun groupClothesByDateSimple(clothesList: List<ClothesDB>): List<ClothesGroupItem> {
        val result = mutableListOf<ClothesGroupItem>()
        val calendar = Calendar.getInstance()

        if (clothesList.isEmpty()) return result

        val groupedMap = linkedMapOf<Long, MutableList<ClothesDB>>()

        clothesList.forEach { clothes ->
            calendar.timeInMillis = clothes.createTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val dateKey = calendar.timeInMillis

            groupedMap.getOrPut(dateKey) { mutableListOf() }.add(clothes)
        }

        val sortedDates = groupedMap.keys.sortedDescending()

        sortedDates.forEach { dateKey ->
            val items = groupedMap[dateKey] ?: return@forEach

            result.add(ClothesGroupItem.DateHeaderItem(dateKey))

            items.sortedByDescending { it.createTime }
                .forEach { clothes ->
                    result.add(ClothesGroupItem.ClothesItem(clothes))
                }
        }

        return result
    }

    /**
     * Like groupClothesByDate but never adds the empty card for a missing today; only a fully
     * empty input yields a lone EmptyStateItem.
     */
    private fun groupClothesByDateWithoutTodayEmpty(clothesList: List<ClothesDB>): List<ClothesGroupItem> {
        val result = mutableListOf<ClothesGroupItem>()
        val calendar = Calendar.getInstance()
        
        if (clothesList.isEmpty()) {
            result.add(ClothesGroupItem.EmptyStateItem)
            return result
        }

        val groupedMap = linkedMapOf<Long, MutableList<ClothesDB>>()
        
        clothesList.forEach { clothes ->
            calendar.timeInMillis = clothes.createTime
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val dateKey = calendar.timeInMillis
            
            groupedMap.getOrPut(dateKey) { mutableListOf() }.add(clothes)
        }

        val sortedDates = groupedMap.keys.sortedDescending()

        sortedDates.forEach { dateKey ->
            val items = groupedMap[dateKey] ?: return@forEach
            
            result.add(ClothesGroupItem.DateHeaderItem(dateKey))
            
            items.sortedByDescending { it.createTime }
                .forEach { clothes ->
                    result.add(ClothesGroupItem.ClothesItem(clothes))
                }
        }
        
        result.add(ClothesGroupItem.EmptyBottomItem)

        return result
    }

    /**
     * 【核心方法】从指定位置向上查找最近的日期头部
     */
    fun findDateHeaderInfo(position: Int, groupedData: List<ClothesGroupItem>): Pair<Int, Long>? {
        // Walks backward from position inclusive; getOrNull skips indexes past the end instead of
        // throwing, and a negative position returns null at once.
        for (i in position downTo 0) {
            val item = groupedData.getOrNull(i)
            if (item is ClothesGroupItem.DateHeaderItem) {
                return Pair(i, item.date)
            }
        }
        return null
    }

    /**
     * 在分组数据中查找指定数据项的位置
     */
    fun findItemPosition(time: Long, groupedData: List<ClothesGroupItem>): Int {
        // Matches on exact createTime; if several records share it, the first in list order wins,
        // and -1 means no match.
        groupedData.forEachIndexed { index, item ->
            if (item is ClothesGroupItem.ClothesItem && item.clothes.createTime == time) {
                return index
            }
        }
        return -1
    }

    /**
     * 查找距离指定位置最近的日期头部
     */
    fun findNearestDateHeader(startPosition: Int, groupedData: List<ClothesGroupItem>): ClothesGroupItem.DateHeaderItem? {
        // 向上查找
        for (i in startPosition downTo 0) {
            // A header above is always preferred, even if one below is closer; the downward pass
            // only runs when none exists above, e.g. from a leading EmptyStateItem.
            val item = groupedData.getOrNull(i)
            if (item is ClothesGroupItem.DateHeaderItem) {
                return item
            }
        }

        // 向下查找
        for (i in startPosition until groupedData.size) {
            val item = groupedData.getOrNull(i)
            if (item is ClothesGroupItem.DateHeaderItem) {
                return item
            }
        }

        return null
    }

    /**
     * 【核心方法】获取某个日期的开始时间（00:00:00）
     */
    fun getDateStartTime(time: Long): Long {
        // Uses the same local-midnight normalization as the grouping, so the result equals the
        // DateHeaderItem.date of that day.
        val calendar = Calendar.getInstance().apply {
            timeInMillis = time
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    fun getLatestData(action: (ClothesDB) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // The callback runs on the IO dispatcher, not the main thread, and is skipped when the
            // table is empty.
            val db = LitePal.order("createTime desc").limit(1).findFirst(ClothesDB::class.java)
            if (db != null) {
                action(db)
            }
        }
    }

    /**
     * 获取今天的开始时间（00:00:00）
     */
    fun getTodayStartTime(): Long {
        // Equals the key the grouping uses for today, so it can be compared directly with
        // DateHeaderItem.date.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    /**
     * 根据分类获取当前分类下的数据条数
     */
    fun getWordCountForCategory(category: String, groupedData: List<ClothesGroupItem>): Int {
        // Counts every ClothesItem in the whole list, ignoring headers and placeholder rows.
        var count = 0
        groupedData.forEach { item ->
            if (item is ClothesGroupItem.ClothesItem) {
                count++
            }
        }
        return count
    }

    /**
     * 计算某个日期下的数据条数
     */
    fun getWordCountForDate(targetDate: Long, groupedData: List<ClothesGroupItem>): Int {
        // Normalizing lets any time within the day match that day's header, e.g. 15:20 maps to
        // 00:00 of the same date.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = targetDate
        calendar.apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val startOfDay = calendar.timeInMillis

        val dateIndex = groupedData.indexOfFirst { item ->
            item is ClothesGroupItem.DateHeaderItem && item.date == startOfDay
        }

        // No header for that day means the day has no rows.
        if (dateIndex == -1) return 0

        var count = 0
        // Counts until the next header; EmptyBottomItem and other rows are skipped. Reaching the
        // end of the list ends the last day.
        for (i in (dateIndex + 1) until groupedData.size) {
            val item = groupedData[i]
            when (item) {
                is ClothesGroupItem.ClothesItem -> count++
                is ClothesGroupItem.DateHeaderItem -> return count
                else -> continue
            }
        }

        return count
    }

    /**
     * 判断某个日期是否有数据
     */
    fun hasDataForDate(dateHeader: Long, groupedData: List<ClothesGroupItem>): Boolean {
        // Half-open window [dateHeader, dateHeader + 86,400,000 ms), so dateHeader is expected to
        // be a day start.
        return groupedData.any { item ->
            item is ClothesGroupItem.ClothesItem &&
                    item.clothes.createTime >= dateHeader &&
                    item.clothes.createTime < dateHeader + 24 * 60 * 60 * 1000
        }
    }

    fun loadAllData(action: (List<ClothesGroupItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception from the query or grouping is caught and dropped, and the callback is
            // then not called.
            runCatching {
                val allData = LitePal.order("createTime desc").find(ClothesDB::class.java)
                KLog.i("CenterVM-loadAllData: 查询所有数据: ${allData.size} 条")
                val groupedData = groupClothesByDate(allData)
                // A child coroutine on Main delivers the result so the callback can touch views.
                launch(Dispatchers.Main) { action(groupedData) }
            }
        }
    }

    fun loadAllWithTargetDate(targetDate: Long, action: (List<ClothesGroupItem>, Int) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                val allData = LitePal.order("createTime desc").find(ClothesDB::class.java)
                // The target day's header may be absent, in which case indexOfFirst gives -1.
                val groupedData = groupClothesByDateWithoutTodayEmpty(allData)
                val targetIndex = groupedData.indexOfFirst {
                    it is ClothesGroupItem.DateHeaderItem && it.date == targetDate
                }
                // Scroll to the first row after the header, e.g. header at 5 gives 6; a missing
                // header (-1) or a header at 0 gives 0.
                val allScrollIndex = if (targetIndex > 0) targetIndex + 1 else 0

                launch(Dispatchers.Main) { action(groupedData, allScrollIndex) }
            }
        }
    }

    fun loadDataAfterDate(targetDate: Long, action: (List<ClothesGroupItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // With targetDate at a day's midnight this fetches only later days, e.g. D +
                // 86,400,000 excludes all of day D.
                val allData = LitePal
                    .where("createTime >= ?", (targetDate + 24 * 60 * 60 * 1000).toString())
                    .order("createTime desc")
                    .find(ClothesDB::class.java)

                KLog.i("CenterVM-loadDataAfterDate: 查询 $targetDate 之后的数据: ${allData.size} 条")

                if (allData.isEmpty()) {
                    // Delivers an empty list, not a placeholder, when no later records exist.
                    launch(Dispatchers.Main) { action(emptyList()) }
                    return@launch
                }

                val groupedData = groupClothesByDateSimple(allData)
                launch(Dispatchers.Main) { action(groupedData) }
            }
        }
    }

    fun loadDataByCategory(category: String, action: (List<ClothesGroupItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // The value part is spread as varargs, so it must be an array whose entries match
                // the placeholders in the column clause.
                val (whereColumn, whereValue) = CategoryLabels.whereClause(category)
                val data = LitePal.where(whereColumn, *whereValue).order("createTime desc")
                    .find(ClothesDB::class.java)

                KLog.i("CenterVM-loadDataByCategory: 查询类型 $category 的数据: ${data.size} 条")

                // Category results are kept in query order, newest first, with no date headers.
                val groupedData = buildCategoryData(category, data)
                launch(Dispatchers.Main) { action(groupedData) }
            }
        }
    }

    private fun buildCategoryData(
        category: String,
        clothesList: List<ClothesDB>
    ): List<ClothesGroupItem> {
        val result = mutableListOf<ClothesGroupItem>()
        // No matches yield only the empty card, without a bottom spacer.
        if (clothesList.isEmpty()) {
            result.add(ClothesGroupItem.EmptyStateItem)
            return result
        }

        clothesList.forEach { clothes ->
            result.add(ClothesGroupItem.ClothesItem(clothes))
        }

        result.add(ClothesGroupItem.EmptyBottomItem)
        return result
    }

    fun loadDataFromDate(startDate: Long, action: (List<ClothesGroupItem>) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                // Strict upper bound of startDate plus one day, so the whole start day and every
                // older record are returned.
                val allData = LitePal
                    .where("createTime < ?", (startDate + 24 * 60 * 60 * 1000).toString())
                    .order("createTime desc")
                    .find(ClothesDB::class.java)

                KLog.i("CenterVM-loadDataFromDate: 从 $startDate 开始查询数据: ${allData.size} 条")

                val groupedData = groupClothesByDateWithoutTodayEmpty(allData)
                launch(Dispatchers.Main) { action(groupedData) }
            }
        }
    }
}
