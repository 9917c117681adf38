/*
 * Sends a WeChat Pay request through the shared API and reports the reply that comes back through
 * the callback activity: errCode 0 is paid, anything else (cancelled, failed) is not. Without the
 * WeChat app installed the payment fails at once.
 */
package com.tordatix.login.request

import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tordatix.log.KLog
import com.tordatix.login.WechatUtil
import com.tordatix.login.bean.WxPayBean

class WxPay {

    private var action: ((Boolean, Throwable?) -> Unit)? = null

    fun pay(info: WxPayBean, action: (Boolean, Throwable?) -> Unit) {
        if (!WechatUtil.isInstallWeChat) {
            action(false, Throwable("wx is not install"))
            return
        }
        this.action = action
        val req = PayReq().apply {
            appId = info.appId
            partnerId = info.partnerId
            prepayId = info.prepayId
            nonceStr = info.nonceStr
            timeStamp = info.timeStamp
            packageValue = info.packageValue
            sign = info.sign
        }
        if (WechatUtil.api?.sendReq(req) != true) {
            this.action = null
            action(false, Throwable("wx sendReq failed"))
        }
    }

    /** 支付回调 */
    fun resp(resp: BaseResp) {
        val currentAction = action
        action = null
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            currentAction?.invoke(true, null)
        } else {
            KLog.e("微信支付失败 code:${resp.errCode} ${resp.errStr}")
            currentAction?.invoke(false, Throwable("wx pay failed code:${resp.errCode}"))
        }
    }
}
