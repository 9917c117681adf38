/*
 * The complaint-and-refund entry of the about and account pages (BasicUtil.startLineMe()): opens
 * the complaint screen ComplaintAct.
 */
package com.tordatix.models.complaint

import com.tordatix.base.utils.BasicUtil
import com.tordatix.models.complaint.act.ComplaintAct
import com.tordatix.utils.startAct

/** 投诉与退款 */
@Suppress("UnusedReceiverParameter")
fun BasicUtil.startLineMe() = startAct(ComplaintAct::class.java)
