/*
 * Pairs the trade response with its signature and sign type; all three may be null.
 */
package com.tordatix.pay.alibaba.bean

data class PayResponse(
    val alipay_trade_app_pay_response: AlipayTradeAppPayResponse?,
    val sign: String?,
    val sign_type: String?
)
