/*
 * Integer codes for the request method, with IntDef limiting @RequestMode parameters such as
 * Request.type to the listed constants.
 */
package com.tordatix.http.request

import androidx.annotation.IntDef

/**
 * 请求方式
 */
@Retention(AnnotationRetention.RUNTIME)
@IntDef(RequestMode.GET, RequestMode.FORM, RequestMode.POST, RequestMode.PUT, RequestMode.DELETE, RequestMode.DOWNLOAD, RequestMode.UPLOAD, RequestMode.CUSTOM)
annotation class RequestMode {
    /**
     * The values start at 1 and must stay distinct, because they are compared as plain ints.
     */
    companion object{
        const val GET        = 1
        const val FORM       = 2
        const val POST       = 3
        const val PUT        = 4
        const val DELETE     = 5
        const val DOWNLOAD   = 6
        const val UPLOAD     = 7
        const val CUSTOM     = 8
    }
}
