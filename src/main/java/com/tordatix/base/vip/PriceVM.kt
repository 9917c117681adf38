/*
 * The member products of the purchase page: loadPrice fetches them from the backend, ordered by
 * their sort value, with the first one chosen; a tap on an item chooses it. priceDto is the chosen
 * product the buy button pays for.
 */
package com.tordatix.base.vip

import androidx.lifecycle.viewModelScope
import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.dto.PriceDTO
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import com.tordatix.viewmodel.SingleRecyclerViewModel
import kotlinx.coroutines.launch

abstract class PriceVM : SingleRecyclerViewModel<PriceDTO>() {

    /** 选中的商品 */
    var priceDto: PriceDTO? = null
        private set

    fun loadPrice() {
        viewModelScope.launch {
            HttpUtils.get(CommonRequestConstant.URL_MEMBER).addCommonHeard()
                .asResponse<BaseResponse<List<PriceDTO>>>()
                .onSuccess { response ->
                    val list = response.result
                    if (!response.isSuccess || list.isNullOrEmpty()) {
                        KLog.e("会员商品加载失败 ${response.failedMsg()}")
                        return@onSuccess
                    }
                    val sorted = list.sortedBy { it.sort }
                    select(sorted, sorted.firstOrNull { it.isSelect } ?: sorted.first())
                }
                .onFailure { KLog.e("会员商品加载失败 ${it.message}") }
        }
    }

    private fun select(list: List<PriceDTO>, chosen: PriceDTO) {
        priceDto = chosen.copy(isSelect = true)
        diffUpdateData(list.map { if (it.id == chosen.id) priceDto!! else it.copy(isSelect = false) })
    }

    override fun itemClick(pos: Int, item: PriceDTO) {
        select(data.value ?: return, item)
    }

    override fun diffItemHolder(oldItem: PriceDTO, newItem: PriceDTO): Boolean = oldItem.id == newItem.id

    override fun diffContentHolder(oldItem: PriceDTO, newItem: PriceDTO): Boolean = oldItem == newItem
}
