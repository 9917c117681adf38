/*
 * Binds one item type to a data-binding layout with a fixed layout id. It sets the item under
 * variableId, plus any extra variables that the optional action supplies.
 */
package com.tordatix.databinding.recyclerview.item

import android.util.SparseArray
import androidx.databinding.ViewDataBinding

open class ItemBinderBase<T : Any>(
    private val variableId: Int,
    private val layoutId: Int,
    private val action: ((T, SparseArray<Any>) -> Unit)? = null,
) : ItemBinder<T> {

    companion object {}

    override fun bind(viewDataBinding: ViewDataBinding, position: Int, data: T): Boolean {
        if (action != null) {
            // A fresh array on each call lets action supply extra variable ids and values for each
            // item. The first extra that the binding rejects makes bind return false before the
            // item itself is set.
            val extraBindingVariables = SparseArray<Any>()
            action.invoke(data, extraBindingVariables)
            val size = extraBindingVariables.size()
            for (i in 0 until size) {
                val key = extraBindingVariables.keyAt(i)
                val value = extraBindingVariables.valueAt(i)

                val flag = viewDataBinding.setVariable(key, value)
                if (!flag) {
                    return false
                }
            }
        }

        return viewDataBinding.setVariable(variableId, data)
    }

    override fun getLayoutId(position: Int, data: T): Int = layoutId
}
