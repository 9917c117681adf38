/*
 * The content-item type of AdRecyclerViewModel's lists: binds items whose adType is 0 with the
 * given layout and variable.
 */
package com.tordatix.base.view.rv

import androidx.databinding.ViewDataBinding
import com.tordatix.base.enums.AdRyType
import com.tordatix.databinding.recyclerview.adapter.DiffAdapter
import com.tordatix.databinding.recyclerview.item.ItemTypeBinderBase

class AdNormal<T : AdRyType>(layoutId: Int, variableId: Int) :
    ItemTypeBinderBase<T>(variableId, layoutId) {

    override fun canBinder(position: Int, data: T): Boolean = data.adType == 0

    override fun onBindViewHolder(
        viewDataBinding: ViewDataBinding,
        position: Int,
        data: T,
        viewHolder: DiffAdapter.ViewHolder,
    ) {
    }
}
