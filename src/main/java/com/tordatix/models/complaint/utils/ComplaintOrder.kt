/*
 * The user's own payment orders (mall-info/order/self), for the refund entry and the order choice of
 * the complaint form. A failed request hands back an empty list.
 */
package com.tordatix.models.complaint.utils

import androidx.lifecycle.lifecycleScope
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import com.tordatix.models.complaint.model.OrderRecord
import kotlinx.coroutines.launch

object ComplaintOrder {

    fun loadUserOrders(act: BaseAct, callback: (List<OrderRecord>) -> Unit) {
        act.lifecycleScope.launch {
            HttpUtils.get("mall-info/order/self").addCommonHeard()
                .asResponse<BaseResponse<List<OrderRecord>>>()
                .onSuccess { callback(if (it.isSuccess) it.result.orEmpty() else emptyList()) }
                .onFailure {
                    KLog.e("获取订单失败: $it")
                    callback(emptyList())
                }
        }
    }
}
