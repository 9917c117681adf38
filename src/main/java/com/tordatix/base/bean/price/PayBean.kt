/*
 * Reply of the WeChat order call: the order id and the parameters the WeChat SDK pays with.
 */
package com.tordatix.base.bean.price

data class PayBean(
    val orderId: Any? = null,
    val pay: PayInfo? = null,
) {
    data class PayInfo(
        val appId: String? = null,
        val partnerId: String? = null,
        val prepayId: String? = null,
        val nonceStr: String? = null,
        val timeStamp: String? = null,
        val packageValue: String? = null,
        val sign: String? = null,
    )
}
