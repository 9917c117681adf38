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

import com.google.gson.reflect.TypeToken
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.rainy.util.R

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
                        object : TypeToken<BaseResponse<Any>>() {}.type
                    )
                }
            }
        }.onFailure {
            // Cancellation is rethrown so runCatching does not swallow coroutine cancellation.
            if (it is CancellationException) throw it
            KLog.e("request failed:$it")
        }.onSuccess {
            if (it.isSuccess) {
                toast("举报成功，我们将在24小时内处理")
            } else {
                // Any parsed reply that isSuccess rejects shows the server's failure message
                // instead.
                toast(it.failedMsg())
            }
        }
    }
}

/*
 * Renders a reason-picker bottom sheet with a drag handle, a title, a scrollable list of reasons
 * from the given FeedDto list, and a confirm button. The chosen row is held as an index in
 * remembered state. Tapping a row updates the index and restyles the rows; tapping confirm hands
 * that row's desc to onConfirm.
 */
/**
 * Bottom sheet listing report reasons; the selected reason's description is passed to [onConfirm].
 */
@Composable
private fun ReportSheet(
    list: List<FeedDto>,
    background: Color?,
    highlight: Color?,
    onConfirm: (String) -> Unit
) {
    // The first reason is preselected. Because the state is remembered, the choice survives
    // recomposition, and writing it from a row click triggers a redraw.
    val selectIndex = remember { mutableIntStateOf(0) }
    // A null background or highlight falls back to resource colors. The highlight color serves
    // both the selected row and the confirm button.
    val bgColor = background ?: colorResource(R.color.setting_item_bg_color)
    val itemColor = highlight ?: colorResource(R.color.main_bt_bg)
    val defaultTextColor = colorResource(R.color.setting_item_title_color)

    // Only the top corners are rounded, so the sheet reads as rising from the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .padding(bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // drag handle
        Box(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(0.12f)
                .height(6.dp)
                .background(
                    Color(0xFFDDDDDD),
                    RoundedCornerShape(30.dp)
                )
        )
        Text(
            text = "举报反馈",
            color = defaultTextColor,
            fontSize = 20.sp,
            modifier = Modifier.padding(top = 20.dp)
        )

        // The fixed 220dp height with vertical scroll keeps a long list scrolling inside the sheet
        // instead of stretching it.
        Column(
            Modifier
                .padding(vertical = 24.dp)
                .height(220.dp)
                .verticalScroll(rememberScrollState())
        ) {

            // Each row compares its own index with the stored one. For example, after tapping the
            // third row, index 2 draws in itemColor at 18sp and every other row draws in the
            // default color at 16sp.
            list.forEachIndexed { index, s ->
                Text(
                    text = s.desc,
                    color = if (index == selectIndex.intValue) itemColor else defaultTextColor,
                    fontSize = if (index == selectIndex.intValue) 18.sp else 16.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { selectIndex.intValue = index }
                        .padding(vertical = 12.dp)
                )
            }
        }
        // The selection is read when the button is clicked, so onConfirm gets the desc of the row
        // selected at that moment.
        Text(
            text = "完成",
            color = Color.White,
            fontSize = 16.sp,
            modifier = Modifier
                .background(itemColor, RoundedCornerShape(33.dp))
                .clickable { onConfirm(list[selectIndex.intValue].desc) }
                .padding(horizontal = 48.dp, vertical = 20.dp)
        )
    }
}
