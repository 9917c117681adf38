/*
 * Mirrors an Alipay app-pay trade response; every field is a nullable string, so any may be
 * absent.
 */
package com.tordatix.pay.alibaba.bean

data class AlipayTradeAppPayResponse (
    val app_id: String?,
    val auth_app_id: String?,
    val charset: String?,
    val code: String?,
    val msg: String?,
    val out_trade_no: String?,
    val seller_id: String?,
    val timestamp: String?,
    val total_amount: String?,
    val trade_no: String?
)
