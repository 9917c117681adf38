package com.tordatix.base.mode.shield

import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetBoolean

/**
 *点击了隐私政策
 **/
class ClickPrivacyPolicyShield : OnShieldingListener{

    override suspend fun isCanAd(): Boolean {
        if(spGetBoolean("com.tordatix.commonKEY_CLICK_PRIVACY_POLICY", false)){
            KLog.i("点击了隐私政策 禁止广告")
            UploadBlackTool.upload(BlackInfo.CLICK_PRIVACY_POLICY)
            return false
        }
        return true
    }

}
