/*
 * Shows the device information card with the cached OAID first, then redraws it once a requested
 * OAID arrives.
 */
package com.tordatix.models.dev

import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BasicUtil

/** 设备信息：设备 ID / OAID / 渠道 / 机型 / 系统。 */
class DeviceInfoAct : BaseDevAct() {

    /** 仅请求一次 OAID。 */
    private var requested = false

    private fun show(oaid: String) = card { renderStatusRows(DevStatusSnapshot.deviceRows(oaid)) }

    override fun onTest() {
        setPageTitle("设备信息")
        show(AppConfig.oaid)
        if (requested || AppConfig.oaid.isNotEmpty()) return
        requested = true
        // Only a non-empty result is cached. The page is rebuilt on the UI thread with the
        // returned value, even when that value is empty.
        BasicUtil.getOAID { oaid ->
            if (oaid.isNotEmpty()) AppConfig.oaid = oaid
            runOnUiThread { clearContent(); setPageTitle("设备信息"); show(oaid) }
        }
    }
}
