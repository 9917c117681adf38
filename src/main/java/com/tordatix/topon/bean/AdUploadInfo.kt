/*
 * Holds one ad event's request, network, slot, eCPM and type fields.
 */
package com.tordatix.topon.bean

data class AdUploadInfo(
    var requestId: String,
    var sdkName: String,
    var slotId: String,
    var ecpm: Double,
    var reqBiddingType: Int,
    var ritType: String,
    var channel: String,
    var adTypeDetail: Int,
)
