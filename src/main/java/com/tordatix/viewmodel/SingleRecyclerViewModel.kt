/*
 * Builds a single-layout binder from the subclass's variable and layout ids. Each item and its
 * SparseArray go to the open bind hook, which does nothing by default.
 */
package com.tordatix.viewmodel

import android.util.SparseArray
import com.tordatix.databinding.recyclerview.item.ItemBinder
import com.tordatix.databinding.recyclerview.item.ItemBinderBase

abstract class SingleRecyclerViewModel<T : Any> : RecyclerAndroidViewModel<T>() {

    abstract fun layoutId(): Int
    abstract fun variableId(): Int

    open fun bind(item: T, array: SparseArray<Any>) {}

    override fun createItemBinder(): ItemBinder<T> {
        return ItemBinderBase<T>(variableId(), layoutId()) { item, array ->
            bind(item, array)
        }
    }
}
