package com.tordatix.models.complaint.ui

/** 页内提示。 */
data class ComplaintNotice(val text: String, val needLogin: Boolean)
