/*
 * The activity the WeChat SDK calls back with login and share results (it looks for
 * <package>.wxapi.WXEntryActivity); WechatCbAct hands the intent to WechatUtil and closes.
 */
package com.tordatix.coin.wxapi

import com.tordatix.login.act.WechatCbAct

class WXEntryActivity : WechatCbAct()
