/*
 * The WorkManager job behind asDownLoad: fetches the url in its input data through
 * CoreService.download into dest/name, resuming a partial file with a Range header, and reports
 * progress (percent, bytes so far, total bytes) under the keys dispatchWorkInfo reads.
 */
package com.tordatix.core.request

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoreDownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        val url = inputData.getString("$KEY.url") ?: return@withContext Result.failure()
        val dest = inputData.getString("$KEY.dest") ?: return@withContext Result.failure()
        val name = inputData.getString("$KEY.name") ?: return@withContext Result.failure()
        val file = File(dest, name).apply { parentFile?.mkdirs() }
        runCatching {
            val start = if (file.exists()) file.length() else 0L
            val response = coreService.download("bytes=$start-", url).execute()
            // 416 with a complete length equal to the local size means the file is already whole.
            if (start > 0 && response.code() == 416 && response.headers()["Content-Range"] == "bytes */$start") {
                response.errorBody()?.close()
                return@runCatching
            }
            val body = response.body() ?: throw Throwable("download failed (code=${response.code()})")
            // 206 continues the partial file; any other success starts it again.
            val append = response.code() == 206
            var current = if (append) start else 0L
            val total = current + body.contentLength()
            body.byteStream().use { input ->
                FileOutputStream(file, append).use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var lastPercent = -1
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        current += read
                        val percent = if (total > 0) (current * 100 / total).toInt() else 0
                        if (percent != lastPercent) {
                            lastPercent = percent
                            setProgress(workDataOf("$KEY.progress" to percent, "$KEY.currentSize" to current, "$KEY.totalSize" to total))
                        }
                    }
                }
            }
        }.fold({ Result.success() }, { Result.failure() })
    }

    private companion object {
        const val KEY = "com.rainy.http.rxjava.download"
    }
}
