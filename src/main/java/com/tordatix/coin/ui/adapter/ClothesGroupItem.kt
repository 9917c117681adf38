/*
 * Defines the closed set of row kinds for a date-grouped clothes list, each reporting a fixed item
 * type that a multi-type adapter can switch on.
 */
package com.tordatix.coin.ui.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.tordatix.coin.db.ClothesDB

/**
 * 按日期分组的衣物列表项类型
 */
sealed class ClothesGroupItem : MultiItemEntity {

    /**
     * Every subclass returns a distinct constant, so the type number alone identifies the row
     * kind.
     */
    abstract override val itemType: Int

    data class DateHeaderItem(val date: Long) : ClothesGroupItem() {
        override val itemType: Int = ClothesGroupAdapter.TYPE_DATE_HEADER
    }

    data class ClothesItem(val clothes: ClothesDB) : ClothesGroupItem() {
        override val itemType: Int = ClothesGroupAdapter.TYPE_CLOTHES
    }

    object EmptyBottomItem : ClothesGroupItem() {
        override val itemType: Int = ClothesGroupAdapter.TYPE_EMPTY_BOTTOM
    }

    object EmptyStateItem : ClothesGroupItem() {
        override val itemType: Int = ClothesGroupAdapter.TYPE_EMPTY_STATE
    }
}
