/*
 * Shows a report dialog of fixed reasons and, when one is picked, posts a report for the given id
 * to the feedback endpoint. The click handler starts request on a new main scope and dismisses the
 * dialog at once, so the network call runs after the sheet closes. request builds the form on the
 * calling thread, then sends it and parses the reply on the IO dispatcher. The outcome is shown as
 * a toast, or logged on failure.
 */
package com.tordatix.models.push.dialog

import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.FragmentActivity

import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.dto.FeedDto
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.utils.getAppVersionCode
import com.tordatix.utils.getAppVersionName
import com.tordatix.utils.toast

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import reflect.ResponseTypeToken

/**
 * customColor is an ARGB int and customSubColor a color string; null passes no color for that slot
 * to the sheet.
 */
class ReportDialog(private val customColor: Int?, private val customSubColor: String?) {

    fun show(context: FragmentActivity, id: String) {
        // Reason ids run from 1 to 8, but only the reason text reaches the request.
        val reasons = listOf(
            FeedDto("政治敏感内容", 1),
            FeedDto("色情低俗内容", 2),
            FeedDto("暴力血腥内容", 3),
            FeedDto("虚假信息", 4),
            FeedDto("恶意营销", 5),
            FeedDto("涉及未成年人", 6),
            FeedDto("侵权内容", 7),
            FeedDto("其他违规内容", 8)
        )

        context.showComposeDialog(false) { dismiss ->
            val customColor1 = customColor?.let { Color(it) }
            val customSubColor1 = customSubColor?.let {
                // parseColor throws on a malformed string, so a bad value gives null instead of
                // crashing the dialog.
                runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull()
            }
            // The handler is rebuilt only when dismiss, the dialog scope or id change.
            val onItemClick = remember(dismiss, this, id) {
                { reason: String ->
                    val mainScope = MainScope()
                    // For reason text R and id 42, the content sent is "R 社区 ID:42".
                    mainScope.launch { request("$reason 社区 ID:$id") }
                    dismiss()
                }
            }
            ReportSheet(reasons, customColor1, customSubColor1, onItemClick)
        }
    }

    private suspend fun request(content: String) {
        val httpRequest = HttpUtils.post("feed-info/message/add")
            .addCommonHeard()
            .addParam("describeInfo", content)
            .addParam("contactWay", "社区举报")
            .addParam("feedTypeId", "9")
            .addParam("version", getAppVersionName())
            .addParam("versionCode", getAppVersionCode().toString())
            .addParam("oaid", AppConfig.oaid)
        runCatching {
            withContext(Dispatchers.IO) {
                val response = httpRequest.execute(getCoreService())
                val body = response.body()
                if (body == null) {
                    // The error body is closed before throwing, so the response is released before
                    // the failure path logs.
                    response.errorBody()?.close()
                    throw Throwable("request body is null (code=${response.code()})")
                }
                if (BaseResponse::class.java.name == String::class.java.name) {
                    body.string() as BaseResponse<Any>
                } else {
                    HttpManager.gson.fromJson<BaseResponse<Any>>(
                        body.string(),
                        object : ResponseTypeToken<BaseResponse<Any>>() {}.type
                    )
                }
            }
        }.onFailure {
            // Cancellation is rethrown so runCatching does not swallow coroutine cancellation.
            if (it is CancellationException) throw it
            KLog.e("request failed:$it")
        }.onSuccess {
            if (it.isSuccess()) {
                toast("举报成功，我们将在24小时内处理")
            } else {
                // Any parsed reply that isSuccess rejects shows the server's failure message
                // instead.
                toast(it.failedMsg())
            }
        }
    }
}
