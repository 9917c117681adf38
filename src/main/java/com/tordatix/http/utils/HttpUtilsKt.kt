/*
 * Small helpers of the HTTP layer: its log line (only when debugging), its error report (to the
 * handler set with HttpConfig.setErrorHandler), params as a JSON body, and a download's settings.
 */
@file:JvmName("HttpUtilsKt")

package com.tordatix.http.utils

import android.util.Log
import com.tordatix.http.HttpManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

fun inlinePrintLog(tag: String, msg: String) {
    if (HttpManager.debug) Log.i(tag, msg)
}

fun inlineError(t: Throwable) {
    inlinePrintLog("Http", "error: $t")
    HttpManager.errorHandler?.invoke(t)
}

fun HashMap<String, Any>.asRequestBody(): RequestBody =
    HttpManager.gson.toJson(this).toRequestBody("application/json".toMediaType())

data class DownRequest(val destPath: String, val url: String, val name: String, val fileSize: Long, val tag: String?)
