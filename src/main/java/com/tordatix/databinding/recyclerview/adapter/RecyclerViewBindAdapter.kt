/*
 * Data-binding adapters that connect a RecyclerAndroidViewModel to a RecyclerView: the first call
 * sets a DiffAdapter (and a vertical LinearLayoutManager if none is set), later calls submit the
 * LiveData's current list to it.
 */
package com.tordatix.databinding.recyclerview.adapter

import android.os.Bundle
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordatix.databinding.recyclerview.item.ItemBinder

object RecyclerViewBindAdapter {

    @BindingAdapter("grid_span_count")
    @JvmStatic
    fun setGridLayoutManager(recyclerView: RecyclerView, spanCount: Int) {
        // Replaces any layout manager already set, each time this attribute binds.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, spanCount)
    }

    /**
     * @param commitCallback handed to submitList, runs once the new list is shown.
     */
    @Suppress("UNCHECKED_CAST")
    @BindingAdapter(
        value = ["data", "itemBinder", "diffItemHolder", "diffContentHolder", "itemClick", "itemLongClick",
            "intervalTime", "itemBindViewHolder", "itemChangePayload", "itemChangeBindViewHolder", "commitCallback"],
        requireAll = false
    )
    /**
     * With requireAll false a layout may set any subset of these; unset lambdas arrive as null and
     * intervalTime as 0.
     */
    @JvmStatic
    fun <T> setItemDiffHandler(
        recyclerView: RecyclerView,
        data: LiveData<List<T>>?,
        itemBinder: ItemBinder<T>?,
        diffItemHolder: ((T, T) -> Boolean)?,
        diffContentHolder: ((T, T) -> Boolean)?,
        itemClick: ((Int, T) -> Unit)?,
        itemLongClick: ((Int, T) -> Unit)?,
        intervalTime: Int,
        itemBindViewHolder: ((ViewDataBinding, Int, T, DiffAdapter.ViewHolder) -> Unit)?,
        itemChangePayload: ((Bundle, T, T) -> Unit)?,
        itemChangeBindViewHolder: ((ViewDataBinding, Bundle, Int, T, DiffAdapter.ViewHolder) -> Unit)?,
        commitCallback: Runnable?,
    ) {
        // Without a binder nothing is set up, not even the adapter.
        itemBinder ?: return
        // The adapter is built only on the first call; callbacks and intervalTime from later calls
        // are ignored because the existing DiffAdapter is reused. The cast is unchecked, so any
        // DiffAdapter already set passes it.
        val adapter = recyclerView.adapter as? DiffAdapter<T> ?: DiffAdapter(
            itemBinder, diffItemHolder, diffContentHolder, itemClick, itemLongClick, intervalTime,
            itemBindViewHolder, itemChangePayload, itemChangeBindViewHolder
        ).also {
            // A manager set earlier, such as the one from grid_span_count, is kept.
            if (recyclerView.layoutManager == null) recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = it
        }
        // A null LiveData value submits null, which empties the list; the list is diffed off the
        // main thread before commitCallback runs.
        adapter.submitList(data?.value, commitCallback)
    }
}
