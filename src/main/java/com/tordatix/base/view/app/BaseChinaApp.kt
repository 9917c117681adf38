/*
 * Adds a TopOn plugin after the inherited HTTP plugin. It is configured from AppConfig's channel,
 * debug flag and topOn settings.
 */
package com.tordatix.base.view.app

import com.tordatix.base.config.AppConfig
import com.tordatix.basic.AppPlugin
import com.tordatix.topon.plugin.TopOnPlugin
import me.jessyan.autosize.AutoSizeConfig

/**
 * 国内app基类
 */
abstract class BaseChinaApp : BasicApp() {
    override fun addPlugin(plugins: MutableList<AppPlugin>) {
        super.addPlugin(plugins)
        plugins.add(
            TopOnPlugin(
                AppConfig.channel,
                AppConfig.dev.isDebug, AppConfig.topOn
            ) {
                // Every activity class the plugin reports back is excluded from AutoSize
                // adaptation.
                for (klass in it) {
                    AutoSizeConfig.getInstance().externalAdaptManager
                        .addCancelAdaptOfActivity(klass)
                }
            })
    }
}
