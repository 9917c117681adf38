/*
 * Sends each item to the first registered type binder whose canBinder accepts it. The
 * constructor's action fills the binder list once, during init.
 */
package com.tordatix.databinding.recyclerview.item

import androidx.databinding.ViewDataBinding

class MultipleItemBinder<T : Any>(
    action: (MutableList<ItemTypeBinderBase<T>>) -> Unit,
) : ItemBinder<T> {

    companion object

    private val items = mutableListOf<ItemTypeBinderBase<T>>()

    init {
        // The order in which action adds binders here sets their matching priority.
        action.invoke(items)
    }

    override fun bind(viewDataBinding: ViewDataBinding, position: Int, data: T): Boolean {
        for (item in items) {
            if (item.canBinder(position, data)) {
                return item.bind(viewDataBinding, position, data)
            }
        }

        return false
    }

    override fun getLayoutId(position: Int, data: T): Int {
        for (item in items) {
            if (item.canBinder(position, data)) {
                return item.getLayoutId(position, data)
            }
        }

        // When no registered binder accepts the item, getLayoutId returns -1 and bind returns
        // false.
        return -1
    }
}
