/*
 * Base of the purchase page: its view model is the VipVM that buys, getPriceVM supplies the
 * product list, which is loaded when the page is created; onPageCreate is the page's own setup.
 */
package com.tordatix.base.vip

import androidx.databinding.ViewDataBinding
import com.tordatix.base.view.act.base.BaseMVVMActivity

abstract class BaseVipAct<VB : ViewDataBinding> : BaseMVVMActivity<VB, VipVM>() {

    abstract fun getPriceVM(): PriceVM

    abstract fun onPageCreate()

    override fun createViewModel(): VipVM = VipVM()

    override fun onCreate() {
        getPriceVM().loadPrice()
        onPageCreate()
    }
}
