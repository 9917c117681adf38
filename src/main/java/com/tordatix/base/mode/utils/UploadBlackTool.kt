/*
 * Sends a one-off blacklist report to the server for each BlackInfo type, keeping it from being
 * resent once the server accepts it. upload checks, under the object's lock, whether the type is
 * already persisted as reported or already in flight, then posts it on an IO coroutine and parses
 * a BaseResponse. Only a successful response records the type in shared preferences. Every outcome
 * clears the in-flight mark, so a rejected or failed report can be retried by a later call.
 */
package com.tordatix.base.mode.utils

import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.utils.addCommonRequest
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.utils.deviceId
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutString
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UploadBlackTool {
    /**
     * Preference key holding the reported types as one comma-joined string, so the record lasts
     * across launches.
     */
    private const val KEY_REPORTED = "com.tordatix.common.black.reported"

    // 上报使用的协程作用域
    private val uploadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 正在上报中
    private val pending = mutableSetOf<String>()

    private fun isReported(reportType: String): Boolean =
        reportedTypes().contains(reportType)

    /**
     * Read-modify-write that relies on the caller holding the lock. For example, a stored "vpn"
     * plus sim_card is saved as "vpn,sim_card".
     */
    private fun markReported(reportType: String) {
        val sets = reportedTypes()
        sets.add(reportType)
        spPutString(KEY_REPORTED, sets.joinToString(","))
    }

    /**
     * An empty stored string splits into one blank entry, which the filter drops, giving an empty
     * set.
     */
    private fun reportedTypes(): MutableSet<String> =
        spGetString(KEY_REPORTED)
            .split(",")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .toMutableSet()

    fun upload(type: BlackInfo, contact: String = "") {
        val reportType = type.reportType

        // The check and the add run under one lock, so two concurrent calls for the same type
        // start only one request.
        synchronized(this) {
            if (isReported(reportType) || !pending.add(reportType)) {
                KLog.i("UploadBlackTool 已上报过，跳过 $reportType")
                return
            }
        }

        uploadScope.launch {
            val request = HttpUtils.post("system-info/black/report/upload")
                .addCommonHeard()
                .addCommonRequest()
                .addParam("deviceId", deviceId)
                .addParam("reportType", reportType)
                .addParam("content", type.content)
                .addParam("contact", contact)
            // 取消异常继续抛出，其余异常作为失败结果
            val response = try {
                Result.success(withContext(Dispatchers.IO) {
                    val deferred = async {
                        val result = request.execute(coreService)
                        val body = result.body()
                        // The error body is closed before throwing, and the throw turns into a
                        // failure result below.
                        if (body == null) {
                            result.errorBody()?.close()
                            throw Throwable("request body is null (code=${result.code()})")
                        }
                        HttpManager.gson.fromJson<BaseResponse<Any>>(
                            body.string(),
                            object : TypeToken<BaseResponse<Any>>() {}.type
                        )
                    }
                    request.deferred = deferred
                    deferred.await()
                })
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            response.onSuccess {
                if (it.isSuccess) {
                    synchronized(UploadBlackTool) {
                        // Marking happens before the removal inside the same lock, so no moment
                        // exists where a new call passes both checks.
                        markReported(reportType)
                        pending.remove(reportType)
                    }
                    KLog.i("UploadBlackTool 上报结果: $it")
                } else {
                    synchronized(UploadBlackTool) {
                        // The server rejected the report, so the type is not marked and a later
                        // call can resend it.
                        pending.remove(reportType)
                    }
                    KLog.e("UploadBlackTool 上报失败: $it")
                }
            }.onFailure {
                KLog.e("UploadBlackTool 上报失败: $it")
                synchronized(UploadBlackTool) {
                    pending.remove(reportType)
                }
            }
        }
    }
}
