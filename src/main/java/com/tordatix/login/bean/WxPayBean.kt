/*
 * The parameters of a WeChat Pay request, as the order-create reply hands them over.
 */
package com.tordatix.login.bean

data class WxPayBean(
    val appId: String?,
    val partnerId: String?,
    val prepayId: String?,
    val nonceStr: String?,
    val timeStamp: String?,
    val packageValue: String?,
    val sign: String?,
)
