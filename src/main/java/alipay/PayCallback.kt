/*
 * Outcome of an Alipay payment: the paid order's out_trade_no, or why it was not paid.
 */
package alipay

interface PayCallback {
    fun onSuccess(outTradeNo: String?)

    fun onFailed(throwable: Throwable)
}
