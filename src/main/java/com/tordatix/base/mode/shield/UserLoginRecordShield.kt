/*
 * Blocks ads when the device was activated more than once within 24 hours. Each new user token
 * (an activation gives a new one) is recorded with its time in SP; records older than 24 hours are
 * dropped, and two or more left mean repeated activation, reported once through UploadBlackTool.
 */
package com.tordatix.base.mode.shield

import com.tordatix.base.mode.utils.BlackInfo
import com.tordatix.base.mode.utils.UploadBlackTool
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutString

class UserLoginRecordShield : OnShieldingListener {

    override suspend fun isCanAd(): Boolean {
        val now = System.currentTimeMillis()
        val token = CommonUserVM.getCurrentUserToken()
        // "time|tokenHash" entries
        val records = spGetString(KEY_RECORD, "").split(",").mapNotNull {
            val parts = it.split("|")
            parts.getOrNull(0)?.toLongOrNull()?.let { time -> time to parts.getOrElse(1) { "" } }
        }.filter { now - it.first < DAY_MS }.toMutableList()
        if (token.isNotEmpty() && records.none { it.second == token.hashCode().toString() }) {
            records += now to token.hashCode().toString()
        }
        spPutString(KEY_RECORD, records.joinToString(",") { "${it.first}|${it.second}" })
        if (records.size >= 2) {
            KLog.i("24小时内多次激活(${records.size}) 禁止广告")
            UploadBlackTool.upload(BlackInfo.USER_LOGIN_RECORD)
            return false
        }
        return true
    }

    private companion object {
        const val KEY_RECORD = "com.tordatix.common.active.record"
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
