/*
 * Blocks ads only when the device reports an absent SIM. It allows ads in every other case: on
 * Android 10 and above, when TelephonyManager is unavailable, when READ_PHONE_STATE is missing, or
 * when the lookup throws.
 */
package com.tordatix.base.mode.shield

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.log.KLog
import com.tordatix.utils.Utils

/**
 * 检测 SIM 卡状态，无 SIM 卡时禁止广告。
 */
class SimCardShield : OnShieldingListener {

    override suspend fun isCanAd(): Boolean {
        // Android 10+ 跳过检测
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            KLog.i("Android 10+ 跳过 SIM 卡检测")
            return true
        }
        return try {
            val tm = Utils.app.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            if (tm == null) {
                KLog.i("无法获取 TelephonyManager，允许广告")
                // This returns from isCanAd directly inside try and skips the SIM-state expression
                // below. Any SIM state other than absent, including unknown or locked, also allows
                // ads.
                return true
            }
            // SIM_STATE_ABSENT = 1，无 SIM 卡时为 1
            if (tm.simState == TelephonyManager.SIM_STATE_ABSENT) {
                KLog.i("检测到无 SIM 卡，屏蔽广告")
                // The upload runs on every evaluation that finds no SIM, not just the first.
                UploadBlackTool.upload(BlackInfo.SIM_CARD)
                false
            } else {
                KLog.i("检测到有 SIM 卡")
                true
            }
        } catch (e: SecurityException) {
            // 无 READ_PHONE_STATE 权限，允许广告
            KLog.i("无 READ_PHONE_STATE 权限，允许广告: ${e.message}")
            true
        } catch (e: Exception) {
            KLog.e("SIM 卡检测异常，允许广告", e)
            true
        }
    }
}
