package com.tordatix.base.mode.shield

import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetBoolean

/**
 * 点击了用户协议
 **/
class ClickUserAgreementShield : OnShieldingListener{

    override suspend fun isCanAd(): Boolean {
        if(spGetBoolean("com.tordatix.commonKEY_CLICK_USER_AGREEMENT", false)){
            KLog.i("点击了用户协议 禁止广告")
            UploadBlackTool.upload(BlackInfo.CLICK_USER_AGREEMENT)
            return false
        }
        return true
    }

}
