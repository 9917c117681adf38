/*
 * Entry to the point history screen.
 */
package com.tordatix.models.account

import com.tordatix.base.utils.BasicUtil
import com.tordatix.models.account.act.PointFlowAct
import com.tordatix.utils.startAct

/** 积分明细 */
fun BasicUtil.startPointFlow() = startAct(PointFlowAct::class.java)
