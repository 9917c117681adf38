/*
 * One complaint of the user as mall-info/complaint/app/list and .../add answer it. Serializable,
 * because ComplaintDetailAct receives it as an intent extra. status is a code or its name (see
 * complaintStatusLabel); amount is in fen. Defaults give Gson a no-arg constructor.
 */
package com.tordatix.models.complaint.model

import java.io.Serializable

data class ComplaintRecord(
    val id: String = "",
    val complaintNo: String = "",
    val complaintTitle: String = "",
    val complaintContent: String = "",
    val orderId: String? = null,
    val amount: Int = 0,
    val status: String = "",
    val createTime: String = ""
) : Serializable

/** The envelope of mall-info/complaint/app/list. */
data class ComplaintApiResponse(
    val code: String = "",
    val result: List<ComplaintRecord> = emptyList(),
    val msg: String? = null
)
