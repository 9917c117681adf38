/*
 * Holds the single WeChat SDK handle and routes login, payment and image sharing through it. init
 * must run first: before it api is null, so every SDK call is skipped and isInstallWeChat reads
 * false. Each feature lazily builds one helper object that is reused. The helper issues the
 * request, and the result comes back later through the callback activity. create hands that
 * activity's intent to eventHandler, which sends the response to the helper matching its type.
 */
package com.tordatix.login

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tordatix.login.bean.WxPayBean
import com.tordatix.login.request.WXScene
import com.tordatix.login.request.WxLogin
import com.tordatix.login.request.WxPay
import com.tordatix.login.request.WxShare

/**
 *  微信登录、支付、分享等功能入口。
 *
 * 使用前先 [init] 初始化参数
 */
@SuppressLint("StaticFieldLeak")
object WechatUtil {
    private const val TAG = "WechatLogin"

    /**
     * Replaced on every init call; the other members reach the SDK only through this field.
     */
    internal var api: IWXAPI? = null
        private set

    internal var secret: String = ""
        private set

    // appId
    internal var appId: String = ""
        private set

    private var wxLogin: WxLogin? = null
    private var wxPay: WxPay? = null
    private var wxShare: WxShare? = null

    /**
     * Makes sure the refresh receiver is registered once per process even if init runs several
     * times.
     */
    private var refreshReceiverRegistered = false

    fun init(context: Context, appID: String, secret: String) {
        // The application context is used so neither the SDK handle nor the receiver keeps an
        // Activity alive.
        val ctx = context.applicationContext ?: context
        this.secret = secret
        this.appId = appID
        api = WXAPIFactory.createWXAPI(ctx, appID, true)
        api?.registerApp(appID)
        if (!refreshReceiverRegistered) {
            refreshReceiverRegistered = true
            val filter = IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
            // Re-register the app whenever WeChat asks for a refresh
            ContextCompat.registerReceiver(ctx, object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Reads the appId field when the broadcast arrives, so after a second init it
                    // re-registers the newest id.
                    api?.registerApp(appId)
                }
            }, filter, ContextCompat.RECEIVER_EXPORTED)
        }
    }

    /**
     * 收到响应后需要调用此方法， sdk 会自动调用相关 action
     */
    internal fun create(act: Activity) {
        // Does nothing before init; the activity is closed either way, so it never stays on
        // screen.
        api?.handleIntent(act.intent, eventHandler)
        act.finish()
    }

    val isInstallWeChat get() = api?.isWXAppInstalled ?: false

    fun login(success: () -> Unit, failed: (Throwable) -> Unit) {
        if (wxLogin == null) {
            wxLogin = WxLogin()
        }
        wxLogin?.login(success, failed)
    }

    fun pay(info: WxPayBean, action: (Boolean, Throwable?) -> Unit) {
        if (wxPay == null) {
            wxPay = WxPay()
        }
        wxPay?.pay(info, action)
    }

    fun shareImage(
        imgPath: String,
        @WXScene type: Int = 0,
        action: ((Boolean) -> Unit)? = null
    ) {
        if (wxShare == null) {
            wxShare = WxShare()
        }
        // The callback is handed over before the share starts, so it is in place when the response
        // comes back.
        wxShare?.registerAction(action)
        wxShare?.shareImage(imgPath, type)
    }

    private val eventHandler = object : IWXAPIEventHandler {
        // Requests from WeChat are ignored; only responses are handled.
        override fun onReq(req: BaseReq) {
        }

        override fun onResp(resp: BaseResp) {
            // Responses of any other type are dropped. If the matching helper was never created,
            // the response is lost silently.
            when (resp.type) {
                // 登陆结果
                1 -> {
                    wxLogin?.resp(resp)
                }
                // 分享结果
                2 -> {
                    wxShare?.resp(resp)
                }
                // 支付结果
                5 -> {
                    wxPay?.resp(resp)
                }
            }
        }
    }
}
