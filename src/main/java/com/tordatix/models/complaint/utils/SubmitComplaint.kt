/*
 * Sends a new complaint (mall-info/complaint/app/add): the screenshot, if any, is uploaded first and
 * its address goes with the title, content and chosen order. The callback gets whether the server
 * took it and the complaint it created.
 */
package com.tordatix.models.complaint.utils

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.utils.upload.api.ComplaintUploadImage
import com.tordatix.base.view.act.base.BaseAct
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addJson
import com.tordatix.log.KLog
import com.tordatix.models.complaint.model.ComplaintRecord
import com.tordatix.utils.toast
import kotlinx.coroutines.launch

/**
 * Stateless, so the same object serves every complaint form.
 */
object SubmitComplaint {

    /**
     * The callback runs once on every path. It gets false with null when the screenshot address is
     * missing or the request fails; otherwise it gets the server's success flag and whatever
     * result came back.
     */
    fun submitComplaint(
        act: BaseAct,
        content: String,
        title: String,
        image: String?,
        orderId: Long?,
        callback: (Boolean, ComplaintRecord?) -> Unit
    ) {
        act.lifecycleScope.launch {
            var imageUrl: String? = null
            if (image != null) {
                // The check below reads imageUrl right after upload returns, so only an address
                // set by then counts.
                ComplaintUploadImage.upload(image) { imageUrl = it }
                // A null or blank address stops the submit: the user is told, the callback gets
                // false, and no complaint is posted without its screenshot.
                if (imageUrl.isNullOrBlank()) {
                    toast("图片上传失败，请重试")
                    callback(false, null)
                    return@launch
                }
            }
            // linkedMapOf keeps this key order in the JSON. images is an empty list when there is
            // no screenshot, and a one-item list holding the uploaded address when there is one.
            val body = linkedMapOf<String, Any?>(
                "complaintTitle" to title,
                "complaintContent" to content,
                "orderId" to orderId,
                "images" to listOfNotNull(imageUrl)
            )
            HttpUtils.post("mall-info/complaint/app/add").addCommonHeard()
                .addJson(Gson().toJson(body))
                .asResponse<BaseResponse<ComplaintRecord>>()
                .onSuccess {
                    // A refused reply shows the server's own message before the callback gets the
                    // flag.
                    if (!it.isSuccess) toast("提交失败：${it.failedMsg()}")
                    callback(it.isSuccess, it.result)
                }
                .onFailure {
                    // A network or parsing failure is logged and reported with a generic message.
                    KLog.e("提交投诉失败: $it")
                    toast("提交失败，请重试")
                    callback(false, null)
                }
        }
    }
}
