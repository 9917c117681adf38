/*
 * Tells the recycler adapter which data-binding layout an item uses and binds the item into it;
 * bind returns false when the binding rejects a variable.
 */
package com.tordatix.databinding.recyclerview.item

import androidx.databinding.ViewDataBinding

interface ItemBinder<T> {
    fun bind(viewDataBinding: ViewDataBinding, position: Int, data: T): Boolean
    fun getLayoutId(position: Int, data: T): Int
}
