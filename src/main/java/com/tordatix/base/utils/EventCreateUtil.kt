/*
 * Sends a tracking event to the server in the background, but only on the calendar day the first
 * event was recorded on this device. The first call stores that day in shared preferences, and
 * each later call compares today's date with it and returns early when they differ. Uploads run on
 * one shared IO scope. The OAID is encrypted and attached when possible, and the parsed response
 * is only logged, so callers get nothing back.
 */
package com.tordatix.base.utils

import android.os.Build
import com.tordatix.base.config.AppConfig
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutString
import com.tordatix.utils.time.time2Format
import crypto.OaidCrypto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

/**
 * 埋点创建类
 */

class EventCreateUtil {

    companion object {

        /**
         * The SupervisorJob keeps a failed launch from cancelling this shared scope, so later
         * events can still be sent.
         */
        private val eventScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        fun event(trackTypeId: String) {
            val thisTime = time2Format(System.currentTimeMillis(), "yyyy-MM-dd")
            val KEY_EVENT = "com.tordatix.commonKEY_EVENT"
            // An empty string means no day has been stored yet, so this call becomes the first
            // event and stores today.
            val eventTime = spGetString(KEY_EVENT, "")
            if (eventTime.isEmpty()) {
                KLog.i( "设置首次埋点的时间 :$thisTime")
                spPutString(KEY_EVENT, thisTime)
            }
            // Reading the value again after the possible write lets the very first call pass the
            // check below and send its event.
            val EVENTTIME = spGetString(KEY_EVENT, "")

            // 只在首次埋点的当天上报
            if (EVENTTIME != thisTime) {
                KLog.e( "首次埋点事件:$EVENTTIME 当前时间:$thisTime")
                return
            }
            eventScope.launch {
                val req = HttpUtils.post("feed-info/track/event/create")
                    .addCommonHeard()
                    .addCommonRequest()
                    .addParam("devBrand", Build.BRAND)
                    .addParam("devModel", Build.MODEL)
                    .addParam("trackTypeId", trackTypeId)

                // ✅ 在 runCatching 内部完成 OAID 处理
                runCatching {
                    val codeDes = OaidCrypto.encrypt(AppConfig.oaid)
                    KLog.i("原始OAID: ${AppConfig.oaid}")
                    KLog.i("加密后OAID: $codeDes")
                    req.addParam("randomId", codeDes!!)
                }.onFailure {
                    KLog.e("OAID加密失败: $it")
                }

                // 协程取消异常继续抛出，其它异常记为失败
                val result = try {
                    Result.success(withContext(Dispatchers.IO) {
                        val response = req.execute(coreService)
                        // A missing body closes any error body and becomes a failure, so it ends
                        // up in the failure log below.
                        val body = response.body() ?: run {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        if (BaseResponse::class.java.name == String::class.java.name) {
                            body.string() as BaseResponse<Any>
                        } else {
                            HttpManager.gson.fromJson<BaseResponse<Any>>(
                                body.string(),
                                object : TypeToken<BaseResponse<Any>>() {}.type
                            )
                        }
                    })
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }

                result.onFailure {
                    KLog.e("埋点失败 failed:$it")
                }
                if (result.isSuccess) {
                    val info = result.getOrThrow()
                    KLog.e("埋点 success:$info")
                }
            }
        }

        /**
         * Passes the enum's id to the string overload, so both entry points use the same
         * once-per-day check.
         */
        fun event(event: TrackingEvent) =
            event(event.id)

    }


}
