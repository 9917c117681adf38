/*
 * Builds the AppPlugin list once, during construction, and passes both privacy-consent callbacks
 * to every plugin in list order; create() runs only in the main process.
 */
package com.tordatix.base.view.app

import com.tordatix.basic.AppPlugin
import com.tordatix.utils.isMainProcess

abstract class BaseApp : AgreeApplication() {
    private val plugins: List<AppPlugin>

    /**
     * This runs from the base constructor, so overrides of setConfig and addPlugin execute before
     * any subclass property initializers.
     */
    init {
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
