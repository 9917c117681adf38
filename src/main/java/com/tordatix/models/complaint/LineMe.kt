/*
 * The complaint-and-refund entry of the about and account pages (BasicUtil.startLineMe()): opens
 * the complaint screen ComplaintAct, named by class so its callers build while it is left out.
 */
package com.tordatix.models.complaint

import com.tordatix.base.utils.BasicUtil
import com.tordatix.utils.startActByName

/** 投诉与退款 */
@Suppress("UnusedReceiverParameter")
fun BasicUtil.startLineMe() = startActByName("com.tordatix.models.complaint.act.ComplaintAct")
