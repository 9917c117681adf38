/*
 * What a download job reports, keyed by the WorkManager id: the callbacks the caller sets for
 * success, progress, failure and cancellation, and the results they receive.
 */
package com.tordatix.http.response

import java.util.UUID

class DownLoadResponse(val id: UUID) {
    var actionSuccess: ((SuccessResult) -> Unit)? = null
    var actionProgress: ((ProgressResult) -> Unit)? = null
    var actionFailed: ((ErrorResult) -> Unit)? = null
    var actionCancel: ((String) -> Unit)? = null
}

data class SuccessResult(val fid: UUID, val path: String)

data class ProgressResult(val fid: UUID, val progress: Int, val currentSize: Long, val totalSize: Long)

data class ErrorResult(val fid: UUID, val throwable: Throwable)
