package com.tordatix.base.mode.shield

import android.content.Context
import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import com.tordatix.utils.hook.util.DeveloperUtil

/**
 * 开发者模式
 **/
class DeveloperModeShield : OnShieldingListener{

    override suspend fun isCanAd(): Boolean {
        val app: Context = Utils.getApp()
        val isDeveloperModeEnabled = DeveloperUtil.isDeveloperModeEnabled(app)
        val isUsbDebuggingEnabled = DeveloperUtil.isUsbDebuggingEnabled(app)
        val isUsbDataTransferConnected = DeveloperUtil.isUsbDataTransferConnected(app)
        val isAppDebuggable = DeveloperUtil.isAppDebuggable(app)
        KLog.i("是否开启开发者:$isDeveloperModeEnabled USB调试:$isUsbDebuggingEnabled USB传输模式:$isUsbDataTransferConnected 应用可调试:$isAppDebuggable")
        if(isDeveloperModeEnabled && isUsbDebuggingEnabled){//开启开发者 并且打开USB调试
            KLog.i("开发者已开并且打开了USB调试，禁止广告")
            UploadBlackTool.upload(BlackInfo.DEVELOPER_MODE)
            return false
        }
        return true
    }

}
