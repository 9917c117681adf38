/*
 * Defines the closed set of row models for a multi-type list: month and category section headers,
 * day and category cards that carry ClothesDB word lists, an empty-day placeholder, a footer and a
 * totals header. Each subclass reports a fixed itemType, which a BaseMultiItemQuickAdapter reads
 * through MultiItemEntity to choose that row's layout.
 */
package com.tordatix.coin.ui.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tordatix.coin.db.ClothesDB

sealed class CategoryItem : MultiItemEntity {

    companion object {
        const val TYPE_MONTH_HEADER = 0
        const val TYPE_DAY_CARD = 1
        const val TYPE_EMPTY_DAY = 2
        const val TYPE_FOOTER = 3
        const val TYPE_CATEGORY_HEADER = 4
        const val TYPE_CATEGORY_CARD = 5
        /**
         * The totals header uses -1, outside the 0 to 5 range of the other types, so it cannot
         * collide with them when an adapter maps types to layouts.
         */
        const val TYPE_HEADER = -1
    }

    /**
     * Every subclass must supply its own constant. Because the class is sealed, a when over
     * CategoryItem can cover every row kind without an else branch.
     */
    abstract override val itemType: Int

    /** Month section header */
    data class MonthHeaderItem(val yearMonth: String) : CategoryItem() {
        override var itemType: Int = TYPE_MONTH_HEADER
            private set
    }

    /** Day card showing a word list */
    data class DayCardItem(
        val date: Long,
        val words: List<ClothesDB>
    ) : CategoryItem() {
        override val itemType: Int = TYPE_DAY_CARD
    }

    /** Empty day state */
    class EmptyDayItem : CategoryItem() {
        override val itemType: Int = TYPE_EMPTY_DAY
    }

    /** Footer */
    class FooterItem : CategoryItem() {
        override val itemType: Int = TYPE_FOOTER
    }

    /** Header with the total and today's word counts */
    data class HeaderItem(val totalWords: Int, val todayWords: Int) : CategoryItem() {
        override val itemType: Int = TYPE_HEADER
    }

    /** Category section header showing the category name */
    data class CategoryHeaderItem(val categoryName: String) : CategoryItem() {
        override val itemType: Int = TYPE_CATEGORY_HEADER
    }

    /** Category card showing the word list for one category */
    data class CategoryCardItem(
        val categoryName: String,
        val words: List<ClothesDB>,
        val totalCount: Int
    ) : CategoryItem() {
        override val itemType: Int = TYPE_CATEGORY_CARD
    }
}
