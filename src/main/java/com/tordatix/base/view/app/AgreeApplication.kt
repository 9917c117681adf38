/*
 * Application base that hands itself to Utils, then splits start-up around the privacy consent: onCreate always calls
 * onBeforeAgree, then onAgreePrivacy either at once (agreed in an earlier run, BaseSp) or once,
 * when AppStatus.privacyStatus turns true after the user agrees in the privacy dialog.
 */
package com.tordatix.base.view.app

import android.app.Application
import androidx.lifecycle.Observer
import com.tordatix.base.utils.AppStatus
import com.tordatix.utils.Utils

abstract class AgreeApplication : Application() {

    /** 同意隐私协议之前（每次启动） */
    open fun onBeforeAgree() {}

    /** 同意隐私协议之后（每次启动一次） */
    open fun onAgreePrivacy() {}

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        onBeforeAgree()
        if (AppStatus.isAgree) {
            onAgreePrivacy()
            return
        }
        AppStatus.privacyStatus.observeForever(object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                if (!value) return
                AppStatus.privacyStatus.removeObserver(this)
                onAgreePrivacy()
            }
        })
    }
}
