/*
 * Registers the HTTP plugin. In onCreate it sets up logging, AutoSize, ad reporting and global
 * AppConfig values from the subclass's abstract settings. It also tracks foreground and background
 * changes, and relaunches the splash activity when the app returns after at least
 * AppConfig.backTime ms away.
 */
package com.tordatix.base.view.app

import android.content.Intent
import com.garletro.http.plugin.HttpConfig
import com.garletro.http.plugin.HttpPlugin
import com.garletro.http.plugin.baseUrlSetting
import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.AutoConfig
import com.tordatix.base.config.CustomBgConfig
import com.tordatix.base.config.LogInConfig
import com.tordatix.base.utils.AdUploadUtil
import com.tordatix.base.utils.AppStatus
import com.tordatix.base.utils.BasicInUtil
import com.tordatix.basic.AppPlugin
import com.tordatix.log.KLog
import com.tordatix.utils.ActivityLifecycleListener
import me.jessyan.autosize.AutoSizeConfig

abstract class BasicApp : BaseApp() {

    //构造基础配置
    open val autoConfig: AutoConfig
        get() = AutoConfig()
    abstract val customBgConfig: CustomBgConfig?
    abstract val splash: Class<*>
    abstract val logInDto: LogInConfig
    open val baseUrl: String
        get() = baseUrlSetting("https://api.app.example/")
    open val httpConfig: HttpConfig
        get() = HttpConfig()

    /**
     * Does not call super. The HttpPlugin is therefore the only plugin added here, and subclasses
     * must call super to keep it. The lambda re-adds the token through BasicInUtil.
     */
    override fun addPlugin(plugins: MutableList<AppPlugin>) {
        plugins.add(HttpPlugin(baseUrl, httpConfig, AppConfig.dev.isDebug) {
            //设置新的 token
            BasicInUtil.addToken()
        })
    }

    override fun onCreate() {
        super.onCreate()
        // Read once because the default getter builds a new AutoConfig on every access.
        val autoConfig = autoConfig
        //日志
        KLog.init(AppConfig.dev.isDebug)
        //启动页
        val splash = splash
        AppConfig.splashCls = splash
        //自适应
        if (autoConfig.enableAdapt) {
            AutoSizeConfig.getInstance()
                .setDesignWidthInDp(autoConfig.width)
                .setDesignHeightInDp(autoConfig.height)
                .externalAdaptManager
                .addCancelAdaptOfActivity(splash)

            AutoSizeConfig.getInstance().setBaseOnWidth(autoConfig.isBaseWidth)
        }

        registerBack()
        //注册广告
        AdUploadUtil.registerAd()
        //是否登陆
        AppConfig.logInConfig = logInDto
        //自定义播放背景
        AppConfig.customBgConfig = customBgConfig
    }

    /**
     * Timestamp of the last move to background, compared on the next return to foreground.
     */
    private var inBackGroundTime = 0L

    /**
     * 热启动
     */
    private fun registerBack() {
        registerActivityLifecycleCallbacks(ActivityLifecycleListener { isInBg, activity ->
            KLog.i("app 当前是否处于后台:$isInBg")
            if (isInBg) {
                inBackGroundTime = System.currentTimeMillis()
            } else {
                // There is no hot start before privacy consent. There is also none when the
                // foreground activity is the splash itself, which would otherwise launch the
                // splash over itself.
                if (!AppStatus.isAgree || activity.javaClass == splash) return@ActivityLifecycleListener
                val interval = System.currentTimeMillis() - inBackGroundTime
                // e.g. with backTime 30000, a 45 s absence relaunches the splash and a 10 s
                // absence does not.
                if (interval >= AppConfig.backTime) {
                    KLog.i("在后台超过 ${AppConfig.backTime}ms 热启动")
                    val intent = Intent(activity, splash)
                    // Boolean extra that lets the splash activity tell this relaunch apart from a
                    // normal launch.
                    intent.putExtra("host.start", true)
                    activity.startActivity(intent)
                }
            }
        })
    }
}
