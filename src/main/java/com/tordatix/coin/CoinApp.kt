/*
 * Subclasses the base app to name SplashAct as the splash screen and supply a default login config
 * and no custom background. setConfig writes this build's channel, a debug flag and the ad ids
 * into the shared AppConfig, and create adds nothing.
 */
package com.tordatix.coin

import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.CustomBgConfig
import com.tordatix.base.config.LogInConfig
import com.tordatix.base.view.app.BaseChinaApp
import com.tordatix.coin.ui.act.SplashAct
import com.tordatix.topon.config.TopOnConfig
import com.tordatix.utils.hook.util.DeveloperUtil

/** 应用入口：开屏页为 SplashAct，渠道取自构建设置，广告位交给 TopOn，其余沿用基类的默认配置 */
class CoinApp : BaseChinaApp() {
    override val splash: Class<*> get() = SplashAct::class.java
    override val logInDto: LogInConfig get() = LogInConfig()
    override val customBgConfig: CustomBgConfig? get() = null

    override fun setConfig() {
        // Read from BuildConfig, so the channel is fixed when the package is built.
        AppConfig.channel = BuildConfig.CHANNEL
        // 可调试的安装包（debug 构建）即开发者模式
        AppConfig.dev.isDebug = DeveloperUtil.isAppDebuggable(this)
        // 占位广告位 id：发布版在此填入 TopOn 后台的应用 id 与广告位 id
        AppConfig.topOn = TopOnConfig(
            id = "placeholder_app", splash = "placeholder_splash", insert = "placeholder_insert",
            banner = "placeholder_banner", native = "placeholder_native", reward = "placeholder_reward",
        )
    }

    override fun create() {}
}
