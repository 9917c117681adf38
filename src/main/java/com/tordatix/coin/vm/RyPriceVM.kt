/*
 * The app's member product list: each product is bound into item_price, with this view model beside
 * it.
 */
package com.tordatix.coin.vm

import android.util.SparseArray
import com.tordatix.base.view.dto.PriceDTO
import com.tordatix.base.vip.PriceVM
import com.tordatix.coin.BR
import com.tordatix.coin.R

class RyPriceVM : PriceVM() {
    override fun layoutId(): Int = R.layout.item_price

    override fun variableId(): Int = BR.itemPrice

    override fun bind(item: PriceDTO, array: SparseArray<Any>) {
        array.put(BR.ryPriceVM, this)
    }
}
