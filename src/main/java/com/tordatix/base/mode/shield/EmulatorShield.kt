package com.tordatix.base.mode.shield

import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.log.KLog
import com.tordatix.utils.isEmulator

/**
 * 模拟器
 **/
class EmulatorShield : OnShieldingListener{

    override suspend fun isCanAd(): Boolean {
        try {
            val isEmulator = isEmulator()
            KLog.i("是否是模拟器:$isEmulator")
            if(isEmulator){
                KLog.i("模拟器 禁止广告")
                UploadBlackTool.upload(BlackInfo.EMULATOR)
                return false
            }
        }catch (e:Throwable){
            KLog.i("check emulator failed:${e.message}")
        }
        return true
    }

}
