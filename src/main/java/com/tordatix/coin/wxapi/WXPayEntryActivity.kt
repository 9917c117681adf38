/*
 * The activity the WeChat SDK calls back with payment results (it looks for
 * <package>.wxapi.WXPayEntryActivity); WechatCbAct hands the intent to WechatUtil, whose WxPay
 * reports paid or not, and closes.
 */
package com.tordatix.coin.wxapi

import com.tordatix.login.act.WechatCbAct

class WXPayEntryActivity : WechatCbAct()
