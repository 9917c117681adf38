/*
 * Base class for one view type inside MultipleItemBinder. Subclasses use canBinder to say which
 * items they accept. bind sets the shared extras from bindExtra and then sets the item.
 * onBindViewHolder and itemViewRecycled are hooks that receive the adapter's ViewHolder.
 */
package com.tordatix.databinding.recyclerview.item

import android.util.SparseArray
import androidx.databinding.ViewDataBinding
import com.tordatix.databinding.recyclerview.adapter.DiffAdapter

abstract class ItemTypeBinderBase<T : Any>(
    private val variableId: Int,
    layoutId: Int,
) : ItemBinderBase<T>(variableId, layoutId) {

    /**
     * MultipleItemBinder checks binders in list order, so the first subclass that returns true for
     * an item handles it.
     */
    abstract fun canBinder(position: Int, data: T): Boolean

    override fun bind(viewDataBinding: ViewDataBinding, position: Int, data: T): Boolean {
        val extraBindingVariables = bindExtra()
        if (extraBindingVariables != null) {
            val size = extraBindingVariables.size()
            for (i in 0 until size) {
                val key = extraBindingVariables.keyAt(i)
                val value = extraBindingVariables.valueAt(i)

                // a failed extra variable does not stop the binding
                viewDataBinding.setVariable(key, value)
            }
        }

        return viewDataBinding.setVariable(variableId, data)
    }

    abstract fun onBindViewHolder(
        viewDataBinding: ViewDataBinding,
        position: Int,
        data: T,
        viewHolder: DiffAdapter.ViewHolder,
    )

    open fun itemViewRecycled(viewHolder: DiffAdapter.ViewHolder) {
    }


    /**
     * Extras that return null are skipped. These extras are the same for every item because
     * bindExtra takes no arguments.
     */
    open fun bindExtra(): SparseArray<Any>? = null

    companion object
}
