/*
 * Entry to the complaint and refund screen (ComplaintAct). It is started by class name, because
 * the complaint part is not in this build yet: until ComplaintAct is declared in the manifest the
 * intent resolves to nothing and the call only logs.
 */
package com.tordatix.models.complaint

import android.content.Intent
import com.tordatix.base.utils.BasicUtil
import com.tordatix.log.KLog
import com.tordatix.utils.Utils

private const val COMPLAINT_ACT = "com.tordatix.models.complaint.act.ComplaintAct"

/** 投诉与退款 */
fun BasicUtil.startLineMe() {
    val app = Utils.getApp()
    val intent = Intent().setClassName(app, COMPLAINT_ACT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (intent.resolveActivity(app.packageManager) == null) {
        KLog.e("投诉页未接入: $COMPLAINT_ACT")
        return
    }
    app.startActivity(intent)
}
