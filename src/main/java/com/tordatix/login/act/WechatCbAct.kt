/*
 * Base for the SDK callback activities: each received intent, whether from a new launch or a
 * reused instance, is passed to WechatUtil and the activity closes.
 */
package com.tordatix.login.act

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tordatix.login.WechatUtil

/**
 * 微信登录、支付、分享等功能入口回调。
 *
 * 在 WXEntryActivity 和 WXPayEntryActivity 中继承此类：
 *
 *
 * class WXEntryActivity : WechatCbAct()
 * class WXPayEntryActivity : WechatCbAct()
 */
abstract class WechatCbAct : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WechatUtil.create(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Without this, act.intent would still be the first intent and the old response would
            // be handled again.
            setIntent(intent)
        }
        WechatUtil.create(this)
    }
}
