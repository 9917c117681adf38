/*
 * Backs the about page by holding the logo, name and version as LiveData for the view, and by
 * turning each click into one navigation step through BasicUtil helpers or startAct. The handlers
 * share no state, so the view may call them in any order.
 */
package com.tordatix.models.about.vm

import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.tordatix.base.BaseViewModel
import com.tordatix.base.utils.BasicUtil
import com.tordatix.models.about.act.PrivacyListActivity
import com.tordatix.models.about.act.ThirdPartyInfoActivity
import com.tordatix.models.complaint.startLineMe
import com.tordatix.models.dev.DevAct
import com.tordatix.utils.startAct
import com.tordatix.utils.toast

class AboutVM : BaseViewModel() {
    val appLogo = MutableLiveData<Drawable>()
    /**
     * Name and version start as empty strings, so bound text shows blank until a value is set. The
     * logo starts with no value at all.
     */
    val appName = MutableLiveData("")
    val appVersion = MutableLiveData("")

    fun clickComplaint() {
        BasicUtil.startLineMe()
    }

    /** 隐私政策 */
    fun clickAgreement() {
        BasicUtil.startPrivacy()
    }

    fun clickPrivacy() {
        BasicUtil.startAgreement()
    }

    fun clickGeRen() {
        startAct(PrivacyListActivity::class.java)
    }

    fun clickThirdPartyInfo() {
        startAct(ThirdPartyInfoActivity::class.java)
    }

    /** 当前已经是最新版本 */
    fun clickVersion() {
        toast("当前是最新版本")
    }

    fun debug() {
        startAct(DevAct::class.java)
    }
}
