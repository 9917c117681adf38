/*
 * Reports ad events to a backend over HTTP from the callback that registerAd installs with
 * AdUtils. Each AdUploadInfo is first passed to statics and then to uploadAd, which chooses the
 * requests to send based on adTypeDetail. Every request runs in one shared IO coroutine scope, so
 * the callback returns at once. A failed or empty response is only logged and is never retried.
 */
package com.tordatix.base.utils

import com.tordatix.base.config.AppConfig
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.statistics.util.StaticsUtil
import com.tordatix.topon.bean.AdUploadInfo
import com.tordatix.topon.utils.AdUtils
import com.tordatix.utils.Utils
import com.tordatix.utils.deviceId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

class AdUploadUtil {

    companion object {

        /**
         * Because of the SupervisorJob, one failed report does not cancel the other reports or the
         * scope. Nothing here ever cancels this scope, so it stays active for the life of the
         * process.
         */
        private val reportScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        /**
         * Sends the ad's requestId as uuid, together with the device, package, channel and the
         * given operation code.
         */
        private fun adOperation(operation: Int, adInfo: AdUploadInfo) {
            reportScope.launch {
                val request = HttpUtils.post("ad/ad/operation")
                    .addCommonHeard()
                    .addParam("uuid", adInfo.requestId)
                    .addParam("deviceId", deviceId)
                    .addParam("pkg", Utils.app.packageName)
                    .addParam("channel", AppConfig.channel)
                    .addParam("operation", operation)
                try {
                    val responseString = withContext(Dispatchers.IO) {
                        val response: Response<ResponseBody> = request.execute(getCoreService())
                        val body = response.body()
                        // When there is no body, the error body is closed to release the response,
                        // and the thrown Throwable sends this case to the failure log below.
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        body.string()
                    }
                    KLog.i("上报广告行为成功 :$responseString")
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that the general Throwable catch below does not
                    // swallow coroutine cancellation.
                    throw e
                } catch (e: Throwable) {
                    KLog.e("上报广告行为失败 :$e")
                }
            }
        }

        /**
         * Sends the show report with the slot, ecpm, bidding and rit fields.
         */
        private fun getAdInfo(adInfo: AdUploadInfo) {
            reportScope.launch {
                val request =
                    HttpUtils.post("ad/ad/show").addCommonHeard().addParam("deviceId", deviceId)
                        .addParam("pkg", Utils.app.packageName).addParam("channel", AppConfig.channel)
                        .addParam("uuid", adInfo.requestId)
                        .addParam("sdkName", adInfo.sdkName)
                        .addParam("slotId", adInfo.slotId)
                        .addParam("ecpm", adInfo.ecpm)
                        .addParam("biddingType", adInfo.reqBiddingType)
                        .addParam("ritType", adInfo.ritType)
                try {
                    val responseString = withContext(Dispatchers.IO) {
                        val response: Response<ResponseBody> = request.execute(getCoreService())
                        val body = response.body()
                        if (body == null) {
                            response.errorBody()?.close()
                            throw Throwable("request body is null (code=${response.code()})")
                        }
                        body.string()
                    }
                    KLog.i("上报广告成功 :$responseString")
                    // Operation 1 is launched as a separate coroutine, and only after the show
                    // report succeeds.
                    adOperation(1, adInfo)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    KLog.e("上报广告失败 :$e")
                }
            }
        }

        private fun uploadAd(info: AdUploadInfo) {
            // A value of 1 sends the show report followed by operation 1. A value of 2 sends only
            // operation 2. Any other value sends nothing.
            when (info.adTypeDetail) {
                AdUtils.TYPE_SHOW -> {
                    getAdInfo(info)
                }
                AdUtils.TYPE_CLICK -> adOperation(2, info)
            }
        }

        /**
         * Nothing is reported until this is called. For each ad, statics runs before uploadAd.
         */
        fun registerAd() {
            AdUtils.registerAd { info ->
                statics(info)
                uploadAd(info)
            }
        }

        /**
         * StaticsUtil receives the ltvMilestones list and the LTV_AD_0_0 id. Each string it passes
         * back is logged and then forwarded to EventCreateUtil.event.
         */
        fun statics(info: AdUploadInfo) {
            StaticsUtil.adStatistics(
                info,
                TrackingEvent.ltvMilestones,
                TrackingEvent.LTV_AD_0_0.id
            ) { s ->
                KLog.i("ltv 达标 可以上报:$s")
                EventCreateUtil.event(s)
            }
        }
    }

}
