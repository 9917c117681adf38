/*
 * Builds a recycler binder out of several item-type binders, and sends every bind and recycle
 * event to each of them after the base hook runs. The type list is kept when createItemBinder's
 * block runs and is then reused by both forwarding methods.
 */
package com.tordatix.viewmodel

import androidx.databinding.ViewDataBinding
import com.tordatix.databinding.recyclerview.adapter.DiffAdapter
import com.tordatix.databinding.recyclerview.item.ItemBinder
import com.tordatix.databinding.recyclerview.item.ItemTypeBinderBase
import com.tordatix.databinding.recyclerview.item.MultipleItemBinder

abstract class MultipleRecyclerViewModel<T : Any> : RecyclerAndroidViewModel<T>() {

    /**
     * Assigned only inside the block given to MultipleItemBinder. Any bind or recycle call that
     * comes before that block has run throws, because the property is still uninitialized.
     */
    private lateinit var list: List<ItemTypeBinderBase<T>>

    abstract fun multipleItem(list: MutableList<ItemTypeBinderBase<T>>)

    override fun createItemBinder(): ItemBinder<T> {
        return MultipleItemBinder<T>{
            list = it
            multipleItem(it)
        }
    }

    override fun itemBindViewHolder(dataBinding: ViewDataBinding, pos: Int, item: T, viewHolder: DiffAdapter.ViewHolder) {
        super.itemBindViewHolder(dataBinding, pos, item, viewHolder)
        list.forEach{
            it.onBindViewHolder(dataBinding,pos,item,viewHolder)
        }
    }

    override fun itemViewRecycled(viewHolder: DiffAdapter.ViewHolder) {
        super.itemViewRecycled(viewHolder)
        list.forEach{
            it.itemViewRecycled(viewHolder)
        } }
}
