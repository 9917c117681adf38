/*
 * Base list view model that registers a single item binder built from the subclass's layout and
 * variable ids. Every update tags the items and replaces the whole list.
 */
package com.tordatix.base.view.vm

import com.tordatix.base.enums.AdRyType
import com.tordatix.base.view.rv.AdNormal
import com.tordatix.databinding.recyclerview.item.ItemTypeBinderBase
import com.tordatix.log.KLog
import com.tordatix.viewmodel.MultipleRecyclerViewModel
import java.util.UUID

/**
 * 带广告条目类型的列表 ViewModel
 */
abstract class AdRecyclerViewModel<T : AdRyType> : MultipleRecyclerViewModel<T>() {

    abstract fun layoutId(): Int

    abstract fun variableId(): Int


    /**
     * Returning false reports every compared pair as having changed content.
     */
    override fun diffContentHolder(oldItem: T, newItem: T): Boolean {
        return false
    }

    override fun diffItemHolder(oldItem: T, newItem: T): Boolean {
        return oldItem.itemId == newItem.itemId
    }

    override fun multipleItem(list: MutableList<ItemTypeBinderBase<T>>) {
        list.add(AdNormal(layoutId(), variableId()))
    }

    fun updateData(newData: List<T>) {
        diffUpdateData(newData)
    }

    override fun diffUpdateData(data: List<T>) {
        val tempData = arrayListOf<T>()
        KLog.i("原始数据大小:${data.size}")
        data.forEach {
            it.adType = 0
            // Items are mutated in place, so the caller's own objects get adType 0 and a new
            // random itemId on each update.
            it.itemId = UUID.randomUUID().toString()
            tempData.add(it)
        }

        KLog.i("更新数据:${tempData.size}")
        this.data.value = tempData
    }
}
