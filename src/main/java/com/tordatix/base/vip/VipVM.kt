/*
 * The purchase page's buy step. It follows the page's lifecycle to know the screen it pays from;
 * clickBuy lets the user pick WeChat Pay or Alipay for the chosen product, and a paid order (which
 * PayReportUtil reports and after which the user's VIP state is refreshed) closes the page.
 */
package com.tordatix.base.vip

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tordatix.base.BaseViewModel
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.dto.PriceDTO
import com.tordatix.log.KLog
import com.tordatix.login.ktx.payWechat
import com.tordatix.pay.alibaba.ktx.payAlibaba
import com.tordatix.utils.toast

open class VipVM : BaseViewModel(), DefaultLifecycleObserver {

    private var act: FragmentActivity? = null

    override fun onCreate(owner: LifecycleOwner) {
        act = owner as? FragmentActivity
    }

    override fun onDestroy(owner: LifecycleOwner) {
        act = null
    }

    fun clickBuy(dto: PriceDTO?) {
        val act = act ?: return
        if (dto == null) {
            toast("请选择会员套餐")
            return
        }
        AlertDialog.Builder(act)
            .setTitle(dto.memberName)
            .setItems(arrayOf("微信支付", "支付宝支付")) { _, which ->
                if (which == 0) {
                    BasicUtil.payWechat(act, false, dto.id, success = { paySuccess(act) }, failed = ::payFailed)
                } else {
                    BasicUtil.payAlibaba(act, false, dto.id, success = { paySuccess(act) }, failed = ::payFailed)
                }
            }
            .show()
    }

    private fun paySuccess(act: FragmentActivity) {
        toast("支付成功")
        act.finish()
    }

    private fun payFailed(e: Throwable) {
        KLog.e("支付未完成 ${e.message}")
        toast("支付未完成")
    }
}
