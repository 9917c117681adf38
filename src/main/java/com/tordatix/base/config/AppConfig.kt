/*
 * App-wide settings filled in at start-up (BasicApp, splash) and by the remote common config.
 * Members read both as properties and as getX()/isX() calls carry a second, @JvmName'd accessor.
 * The defaults unlock nothing: debug off, no splash ad, no placements.
 */
package com.tordatix.base.config

import com.tordatix.topon.config.TopOnConfig

object AppConfig {

    /** 渠道 */
    var channel: String = ""

    var oaid: String = ""

    /** 热启动间隔（ms） */
    var backTime: Int = 30_000

    /** 服务器是否开启开屏广告 */
    var isAdSplashEnable: Boolean = false
        @JvmName("adSplashEnable") get

    fun isAdSplashEnable(): Boolean = isAdSplashEnable

    val dev: DevConfig = DevConfig()

    var topOn: TopOnConfig = TopOnConfig()

    var splashCls: Class<*>? = null

    var logInConfig: LogInConfig = LogInConfig()
        @JvmName("logInConfig") get

    fun getLogInConfig(): LogInConfig = logInConfig

    var customBgConfig: CustomBgConfig? = null
        @JvmName("customBgConfig") get

    fun getCustomBgConfig(): CustomBgConfig? = customBgConfig

    var welfareRedeem: WelfareRedeemConfig = WelfareRedeemConfig()
}

/** 开发配置 */
class DevConfig {
    var isDebug: Boolean = false
        @JvmName("debug") get

    fun isDebug(): Boolean = isDebug
}
