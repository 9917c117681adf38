/*
 * Fluent builders for Request and DownLoadRequest that fill its maps and return the same object
 * for chaining. Base URL and timeout overrides travel as headers keyed by DynamicHead constants,
 * and request builds the final GET URL from path and params.
 */
@file:JvmName("RequestKt")

package com.tordatix.http.request

import android.text.TextUtils
import com.tordatix.http.config.DynamicHead
import com.tordatix.http.config.Level
import com.tordatix.http.utils.inlinePrintLog
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The DownLoadRequest overloads return the subtype so that chains can still reach doDownLoad.
 */
fun DownLoadRequest.addHeard(key: String, value: String): DownLoadRequest {
    head[key] = value
    return this
}

fun DownLoadRequest.addParam(key:String, value:String): DownLoadRequest{
    params[key] = value
    return this
}

/**
 * 有限使用下列api处理请求相关数据
 */
/**
 * 拼接GET请求的实际部分
 */
@get:JvmName("getRequest")
val Request.request: String
    get() = path +
            (if (params.isEmpty()) ""
            else params.entries.run {
                val builder = StringBuilder()
                // If the path already has a query, every param is appended with "&". Path "a?x=1"
                // with {k=v} gives "a?x=1&k=v", and path "a" with {b=1,c=2} gives "a?b=1&c=2", in
                // HashMap iteration order.
                val isLink = path.contains("?")
                var index = 0
                for ((key, value) in this) {
                    val param = if (index == 0 && !isLink) "?" else "&"
                    builder.append("$param${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode("$value", "UTF-8")}")
                    index++
                }
                builder
            }).toString().trim()

fun Request.addHeard(key: String, value: String): Request {
    head[key] = value
    return this
}

fun Request.addParam(key:String, value:Any): Request{
    this.params[key] = value
    return this
}

fun Request.addFile(key: String, file: File): Request {
    // Each file is sent as a multipart/form-data part under its key; the file is read only when
    // the body is written.
    val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
    files[key] = requestBody
    return this
}

fun Request.addJson(json: String): Request {
    this.json = json
    return this
}

fun Request.cancel(){
    this.deferred?.cancel()
    this.isCancel = true
}

fun Request.isCancel(): Boolean{
    // Because Elvis binds tighter than ||, this is true if the coroutine was cancelled or the flag
    // was set.
    return this.deferred?.isCancelled ?: isCancel || isCancel
}

fun Request.setUrl(url: String): Request{
    // An empty URL is only logged and adds no header.
    if (TextUtils.isEmpty(url)) inlinePrintLog(Request.TAG,"new base url is invalid") else addHeard(DynamicHead.DYNAMIC_BASE_URL, url)
    return this
}

fun Request.setLevel(@Level level: Int): Request = apply { this.level = level }

fun Request.setReadTime(time: Int): Request {
    // Only positive times are applied; zero or a negative time leaves the client default in place.
    if (time > 0) addHeard(DynamicHead.DYNAMIC_TIME_READ,time.toString())
    return this
}

fun Request.setWriteTime(time: Int): Request {
    if (time > 0) addHeard(DynamicHead.DYNAMIC_TIME_WRITE,time.toString())
    return this
}

fun Request.setConnectTime(time: Int): Request {
    if (time > 0) addHeard(DynamicHead.DYNAMIC_TIME_CONNECT,time.toString())
    return this
}
