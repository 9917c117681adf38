/*
 * A ListAdapter whose view types are the ItemBinder's layout ids and whose diffing, clicks and
 * bind hooks come from a RecyclerAndroidViewModel's callbacks. A change payload is the Bundle that
 * itemChangePayload fills; an empty Bundle means a full rebind. Clicks closer together than
 * intervalTime ms are dropped.
 */
package com.tordatix.databinding.recyclerview.adapter

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tordatix.databinding.recyclerview.item.ItemBinder

/**
 * Any callback may be null: the two diff callbacks then fall back to equals, and with no payload
 * filler every change gets a full rebind.
 */
class DiffAdapter<T>(
    private val itemBinder: ItemBinder<T>,
    diffItemHolder: ((T, T) -> Boolean)?,
    diffContentHolder: ((T, T) -> Boolean)?,
    private val itemClick: ((Int, T) -> Unit)?,
    private val itemLongClick: ((Int, T) -> Unit)?,
    private val intervalTime: Int,
    private val itemBindViewHolder: ((ViewDataBinding, Int, T, ViewHolder) -> Unit)?,
    itemChangePayload: ((Bundle, T, T) -> Unit)?,
    private val itemChangeBindViewHolder: ((ViewDataBinding, Bundle, Int, T, ViewHolder) -> Unit)?,
) : ListAdapter<T, DiffAdapter.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
    /**
     * With no diffItemHolder, identity is equals, so an item whose fields change counts as removed
     * and inserted rather than changed, and getChangePayload is never asked for it.
     */
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any) =
        diffItemHolder?.invoke(oldItem, newItem) ?: (oldItem == newItem)

    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any) =
        diffContentHolder?.invoke(oldItem, newItem) ?: (oldItem == newItem)

    /**
     * For example, a filler that puts a "name" key only when the names differ yields a one-key
     * Bundle for a rename and null otherwise.
     */
    override fun getChangePayload(oldItem: T & Any, newItem: T & Any): Any? =
        Bundle().also { itemChangePayload?.invoke(it, oldItem, newItem) }.takeUnless { it.isEmpty }
}) {

    class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    // One timestamp for the whole adapter, so a tap on a second row within intervalTime of the
    // first is dropped too.
    private var lastClick = 0L

    // The layout id doubles as the view type, which onCreateViewHolder inflates directly.
    override fun getItemViewType(position: Int): Int = itemBinder.getLayoutId(position, getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ViewDataBinding =
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false)
        val holder = ViewHolder(binding)
        binding.root.setOnClickListener {
            // Read at click time, so a row moved since binding still reports its current item; it
            // is NO_POSITION while the row is being removed.
            val pos = holder.bindingAdapterPosition
            val now = SystemClock.elapsedRealtime()
            // With intervalTime 500, clicks at 1000 and 1300 ms pass and drop, and since a dropped
            // click leaves lastClick at 1000, one at 1600 passes; 0 drops none.
            if (pos == RecyclerView.NO_POSITION || now - lastClick < intervalTime) return@setOnClickListener
            lastClick = now
            itemClick?.invoke(pos, getItem(pos))
        }
        binding.root.setOnLongClickListener {
            val pos = holder.bindingAdapterPosition
            // Returning false leaves the long press unconsumed when no callback is set.
            if (pos == RecyclerView.NO_POSITION || itemLongClick == null) return@setOnLongClickListener false
            itemLongClick.invoke(pos, getItem(pos))
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        itemBinder.bind(holder.binding, position, item)
        itemBindViewHolder?.invoke(holder.binding, position, item, holder)
        // Applies the new values now, so a recycled row does not show its previous item for a
        // frame.
        holder.binding.executePendingBindings()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is read; a missing or non-Bundle one falls through to the full
        // bind.
        val bundle = payloads.firstOrNull() as? Bundle
        if (bundle == null) {
            onBindViewHolder(holder, position)
            return
        }
        // A partial bind skips itemBinder.bind and itemBindViewHolder, so the keys this callback
        // reads must match those the payload filler writes.
        itemChangeBindViewHolder?.invoke(holder.binding, bundle, position, getItem(position), holder)
        holder.binding.executePendingBindings()
    }
}
