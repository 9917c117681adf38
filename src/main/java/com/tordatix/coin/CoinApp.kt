package com.tordatix.coin

import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.CustomBgConfig
import com.tordatix.base.config.LogInConfig
import com.tordatix.base.view.app.BaseChinaApp
import com.tordatix.coin.ui.act.SplashAct
import com.tordatix.utils.hook.util.DeveloperUtil

/** 应用入口：开屏页为 SplashAct，渠道取自构建设置，其余沿用基类的默认配置 */
class CoinApp : BaseChinaApp() {
    override val splash: Class<*> get() = SplashAct::class.java
    override val logInDto: LogInConfig get() = LogInConfig()
    override val customBgConfig: CustomBgConfig? get() = null

    override fun setConfig() {
        AppConfig.channel = BuildConfig.CHANNEL
        // 可调试的安装包（debug 构建）即开发者模式
        AppConfig.dev.isDebug = DeveloperUtil.isAppDebuggable(this)
    }

    override fun create() {}
}
