/*
 * Runs a file download as a WorkManager one-time job built from the given worker class, with the
 * URL, target folder and file name passed as input data. The caller gets back a DownLoadResponse
 * keyed by the work id at once. The job's WorkInfo LiveData is then observed, and each update goes
 * to dispatchWorkInfo. That function reads the response's callbacks only when an update arrives,
 * so callers can assign them after this returns.
 */
@file:JvmName("DownLoadRequestKt")

package com.tordatix.http.request

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.tordatix.http.HttpManager
import com.tordatix.http.interceptor.LogInterceptor
import com.tordatix.http.response.DownLoadResponse
import com.tordatix.http.response.ErrorResult
import com.tordatix.http.response.ProgressResult
import com.tordatix.http.response.SuccessResult
import com.tordatix.http.utils.DownRequest
import okhttp3.logging.HttpLoggingInterceptor

fun <T : ListenableWorker> DownLoadRequest.doDownLoad(
    owner: LifecycleOwner? = null,
    dest: String,
    name: String,
    tag: String? = null,
    bufferSize: Long = 1024,
    clazz: Class<T>): DownLoadResponse {
    // Sets the logging interceptor's level to NONE before the job is built.
    LogInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

    // The worker gets only the url, dest and name fields below; the tag is used only to label the
    // work request.
    val downRequest = DownRequest(destPath = dest, url = path, name = name, fileSize = bufferSize, tag = tag)

    val request = OneTimeWorkRequest.Builder(clazz)
        .apply {
            downRequest.tag?.let { addTag(it) }
        }
        .setInputData(
            Data.Builder()
                .putString("com.rainy.http.rxjava.download.url", downRequest.url)
                .putString("com.rainy.http.rxjava.download.dest", downRequest.destPath)
                .putString("com.rainy.http.rxjava.download.name", downRequest.name)
                .build()
        ).build()
    // The response shares the work request's id, so callback results can be matched to this job.
    val result = DownLoadResponse(request.id)

    WorkManager.getInstance(HttpManager.context).enqueue(request)
    // Observation starts after enqueue, and LiveData replays the latest state to the new observer.
    val workInfo = WorkManager.getInstance(HttpManager.context).getWorkInfoByIdLiveData(request.id)
    // With no lifecycle owner the observer lives forever, so it removes itself once the work
    // reaches a finished state.
    if (owner == null) workInfo.observeForever(object : Observer<WorkInfo> {
        override fun onChanged(value: WorkInfo?) {
            dispatchWorkInfo(value,result,dest, name)
            if (value?.state?.isFinished == true) workInfo.removeObserver(this)
        }
    }) else workInfo.observe(owner, {info ->
        dispatchWorkInfo(info,result,dest, name)
    })
    return result
}

/**
 * Maps a WorkManager state onto the matching callback of the response; ENQUEUED, BLOCKED and a
 * null info do nothing.
 */
fun dispatchWorkInfo(info: WorkInfo?, result: DownLoadResponse, dest: String, name: String) {
    when (info?.state) {
        WorkInfo.State.SUCCEEDED -> {
            // The reported path is dest and name joined with a slash, so dest "/sdcard/dl" and
            // name "a.apk" give "/sdcard/dl/a.apk".
            result.actionSuccess?.invoke(SuccessResult(
                fid = result.id,
                path = "$dest/$name"
            ))
        }
        WorkInfo.State.RUNNING -> {
            // Progress values come from the worker's progress data; a key the worker has not set
            // reads as 0.
            val progress = info.progress.getInt("com.rainy.http.rxjava.download.progress", 0)
            val currentSize = info.progress.getLong("com.rainy.http.rxjava.download.currentSize", 0)
            val totalSize = info.progress.getLong("com.rainy.http.rxjava.download.totalSize", 0)
            result.actionProgress?.invoke(ProgressResult(
                fid = result.id,
                progress = progress,
                currentSize = currentSize,
                totalSize = totalSize
            ))
        }
        // WorkInfo carries no cause here, so failures always report the same generic Throwable.
        WorkInfo.State.FAILED -> result.actionFailed?.invoke(
            ErrorResult(
                fid = result.id,
                throwable = Throwable("work manager failed")
            )
        )
        WorkInfo.State.CANCELLED -> {
            // Cancellation reports the work id as a string.
            result.actionCancel?.invoke(info.id.toString())
        }
    }
}
