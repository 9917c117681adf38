/*
 * Builds the AppPlugin list once, when the base context is attached, and passes both
 * privacy-consent callbacks to every plugin in list order; create() runs only in the main process.
 */
package com.tordatix.base.view.app

import android.content.Context
import com.tordatix.basic.AppPlugin
import com.tordatix.utils.isMainProcess

abstract class BaseApp : AgreeApplication() {
    private lateinit var plugins: List<AppPlugin>

    /**
     * This runs once the base context is attached, before onCreate, so setConfig can read the
     * installed app's info.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        val list = arrayListOf<AppPlugin>()
        setConfig()
        addPlugin(list)
        plugins = list
    }

    abstract fun setConfig()

    abstract fun create()

    override fun onBeforeAgree() {
        plugins.forEach {
            it.beforePrivacy(this)
        }
    }

    override fun onAgreePrivacy() {
        plugins.forEach {
            it.afterPrivacy(this)
        }
    }

    open fun addPlugin(plugins: MutableList<AppPlugin>) {

    }

    override fun onCreate() {
        super.onCreate()
        if (!isMainProcess(this)) return
        create()
    }
}
