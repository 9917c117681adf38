/*
 * Keeps the recycler's items in LiveData and exposes each overridable callback as a function-typed
 * property. Each property's lambda only delegates to the open or abstract method of the same name,
 * so subclass overrides are reached through it. Every diff helper copies the current list, changes
 * the copy and hands it to diffUpdateData, which replaces the LiveData value. The helpers do
 * nothing while no list has been set.
 */
package com.tordatix.viewmodel

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import com.tordatix.base.BaseViewModel
import com.tordatix.databinding.recyclerview.adapter.DiffAdapter
import com.tordatix.databinding.recyclerview.item.ItemBinder

abstract class RecyclerAndroidViewModel<T> : BaseViewModel() {
    var intervalTime = 500
    var data: MutableLiveData<List<T>> = MutableLiveData()

    /**
     * In Kotlin a call by name resolves to the member function rather than the property, so this
     * lambda runs the method and never calls itself; the same holds for the lambdas below.
     */
    val diffContentHolder: (T,T)->Boolean = {
        oldItem,newItem->diffContentHolder(oldItem,newItem)
    }

    val diffItemHolder: (T,T)->Boolean = {
        oldItem,newItem->diffItemHolder(oldItem,newItem)
    }

    val itemClick: (Int,T)->Unit = {
        pos,item->itemClick(pos,item)
    }

    val itemLongClick: (Int,T)->Unit = {
        pos,item->itemLongClick(pos,item)
    }

    val itemViewRecycled: (DiffAdapter.ViewHolder)->Unit = {
        viewHolder->itemViewRecycled(viewHolder)
    }

    val itemBindViewHolder: (ViewDataBinding,Int,T,DiffAdapter.ViewHolder)->Unit = {
        dataBinding, pos, item, viewHolder->itemBindViewHolder(dataBinding, pos, item, viewHolder)
    }

    val itemChangePayload: (Bundle,T,T)->Unit = {
        bundle, oldItem, newItem->itemChangePayload(bundle, oldItem, newItem)
    }

    val itemChangeBindViewHolder: (ViewDataBinding, Bundle, Int, T, DiffAdapter.ViewHolder)->Unit = {
        dataBinding, bundle, pos, item, viewHolder->itemChangeBindViewHolder(dataBinding, bundle, pos, item, viewHolder)
    }


    abstract fun createItemBinder(): ItemBinder<T>
    /**
     * Runs createItemBinder on every call instead of keeping one binder.
     */
    fun itemBinder(): ItemBinder<T> = createItemBinder()

    open fun itemChangeBindViewHolder(dataBinding: ViewDataBinding, bundle: Bundle, pos: Int, item: T, viewHolder: DiffAdapter.ViewHolder) {}
    open fun itemBindViewHolder(dataBinding: ViewDataBinding, pos: Int, item: T, viewHolder: DiffAdapter.ViewHolder) {}
    open fun itemClick(pos: Int, item: T) {}
    open fun itemLongClick(pos: Int, item: T) {}
    open fun itemChangePayload(bundle: Bundle, oldItem: T, newItem: T) {}
    open fun itemViewRecycled(viewHolder: DiffAdapter.ViewHolder) {}

    abstract fun diffContentHolder(oldItem: T, newItem: T): Boolean
    abstract fun diffItemHolder(oldItem: T, newItem: T): Boolean

    /**
     * Maps each item together with its index into a new list and publishes that list. For example,
     * [a, b] with an action returning item+index gives [a+0, b+1]. A null current list returns
     * early.
     */
    open fun diffUpdateData(action: (T, Int) -> T) {
        val data = this.data.value ?: return
        val list = mutableListOf<T>()
        data.forEachIndexed { index, item ->
            list.add(action(item, index))
        }
        diffUpdateData(list)
    }

    /**
     * Every helper ends here. Because it uses LiveData's value setter, it has to be called on the
     * main thread.
     */
    open fun diffUpdateData(data: List<T>) {
        this.data.value = data
    }

    fun diffAddItem(item: T) {
        // The change is made on a copy, so the list that was published before stays as it was.
        val data = ArrayList(this.data.value ?: return).apply {
            add(item)
        }
        diffUpdateData(data)
    }

    /**
     * pos must be from 0 to the current size inclusive, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    fun diffAddItem(pos: Int, item: T) {
        val data = ArrayList(this.data.value ?: return).apply {
            add(pos, item)
        }
        diffUpdateData(data)
    }

    /**
     * Here and in diffRemoveItem, pos must be below the current size, or the list access throws
     * IndexOutOfBoundsException.
     */
    fun diffUpdateItem(pos: Int, item: T) {
        val data = ArrayList(this.data.value ?: return).apply {
            this[pos] = item
        }
        diffUpdateData(data)
    }
    fun diffRemoveItem(pos: Int) {
        val data = ArrayList(this.data.value ?: return).apply {
            this.removeAt(pos)
        }
        diffUpdateData(data)
    }
}
