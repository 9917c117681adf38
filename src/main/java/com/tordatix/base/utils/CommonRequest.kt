/*
 * Extension helpers that add shared headers or query parameters to a Request and return the same
 * Request, so the calls can be chained. addCommonHeard signs each request, while the other two
 * attach device and app details.
 */
package com.tordatix.base.utils

import android.os.Build
import com.tordatix.base.config.AppConfig
import com.tordatix.http.request.Request
import com.tordatix.http.request.addHeard
import com.tordatix.http.request.addParam
import com.tordatix.utils.HmacSHA256Signature
import com.tordatix.utils.Utils
import com.tordatix.utils.appVersionCode
import com.tordatix.utils.appVersionName
import com.tordatix.utils.deviceId
import java.util.UUID

fun Request.addCommonHeard(): Request {
    // A fresh id and timestamp are generated on each call, so every request carries a different
    // signature.
    val requestId = UUID.randomUUID().toString()
    val timestamp = System.currentTimeMillis().toString()

    addHeard("requestId", requestId)
    addHeard("timestamp", timestamp)
    addHeard("ver", appVersionName)
    val packageName = Utils.app.packageName
    addHeard("pkg", packageName)
    // The signature covers the same timestamp, version name, package and request id that are sent
    // as headers, so these values must stay identical.
    val signature = HmacSHA256Signature.generateHmacSHA256Signature(
        timestamp,
        appVersionName,
        Utils.app.packageName,
        requestId,
    )

    addHeard("sign", signature)
    return this
}

fun Request.addCommonInfoRequest(): Request {
    addParam("device", deviceId)
    addParam("devBrand", Build.BRAND)
    addParam("devModel", Build.MODEL)
    // Falls back to an empty string when the http.agent property is unset.
    addParam("ua", System.getProperty("http.agent") ?: "")
    addParam("oaid", AppConfig.oaid)
    return this
}

fun Request.addCommonRequest(): Request {
    addParam("pkg", Utils.app.packageName)
    addParam("channel", AppConfig.channel)
    addParam("clientType", "android")
    addParam("version", appVersionName)
    addParam("versionCode", appVersionCode.toString())
    addParam("sysVersion", Build.VERSION.RELEASE)
    return this
}
