/*
 * Holds the data for one HTTP call: method code, path, headers, query or form params, multipart
 * files, an optional JSON body and a log level, plus the coroutine that runs it and a cancel flag.
 */
package com.tordatix.http.request

import com.tordatix.http.config.Level
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody

/**
 * 功能: request基础类
 * 备注: 1.存储请求相关数据
 */
open class Request(@RequestMode val type: Int, open val path: String) {

    companion object{
        const val TAG : String = "Request"
    }

    var json: String? = null
    val head: HashMap<String, String>  = HashMap()
    val params: HashMap<String, Any>   = HashMap()
    val files: HashMap<String, RequestBody> = HashMap()
    @Level var level = Level.BODY

    /**
     * Set by whoever launches the call, so that cancel can stop the running coroutine.
     */
    var deferred: Deferred<*>?  = null
    var isCancel : Boolean = false
}
