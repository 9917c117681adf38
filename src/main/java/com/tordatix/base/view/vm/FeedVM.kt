/*
 * State and actions of the feedback screen (FeedAct, FeedScreen). The form's values are LiveData the
 * screen observes and writes back; the chosen type comes from FeedTypeDialog through selectDesc.
 * submit sends the description, contact and type code to feed-info/message/add with the common
 * headers and app parameters, showing the loading dialog on the host activity meanwhile, and closes
 * the screen once the server accepts it. The host sets the three action callbacks in doDataBind.
 */
package com.tordatix.base.view.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rainy.base.R
import com.tordatix.base.BaseViewModel
import com.tordatix.base.config.AppConfig
import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.utils.addCommonRequest
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.base.view.dto.FeedDto
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.utils.toast
import com.tordatix.utils.top.resources
import kotlinx.coroutines.launch

class FeedVM : BaseViewModel() {

    lateinit var actionBack: () -> Unit
    lateinit var actionAct: () -> FragmentActivity
    lateinit var actionSelectType: () -> Unit

    val title = MutableLiveData(resources.getString(R.string.feed_title))
    val selectTitle = MutableLiveData(resources.getString(R.string.feed_select_title))

    /** The type chosen in FeedTypeDialog; null until the user picks one. */
    val selectDesc = MutableLiveData<FeedDto?>()
    val feedContent = MutableLiveData("")
    val feedPhone = MutableLiveData("")
    val maxFeedLength = MutableLiveData(200)

    fun back() = actionBack()

    fun selectType() = actionSelectType()

    /**
     * A blank description or no chosen type only shows a hint and sends nothing. The description
     * and contact are sent trimmed.
     */
    fun submit() {
        val content = feedContent.value.orEmpty().trim()
        if (content.isEmpty()) {
            return toast(resources.getString(R.string.feed_content_empty))
        }
        val type = selectDesc.value ?: return toast(resources.getString(R.string.feed_type_empty))
        val loadDialog = LoadDialog().apply { showDialog(actionAct()) }
        viewModelScope.launch {
            val result = HttpUtils.post(CommonRequestConstant.URL_FEED)
                .addCommonHeard()
                .addCommonRequest()
                .addParam("describeInfo", content)
                .addParam("contactWay", feedPhone.value.orEmpty().trim())
                .addParam("feedTypeId", type.type.toString())
                .addParam("oaid", AppConfig.oaid)
                .asResponse<BaseResponse<Any>>()
            loadDialog.hideDialog()
            result.onSuccess {
                if (it.isSuccess) {
                    toast(resources.getString(R.string.feed_send_success))
                    back()
                } else {
                    toast(it.failedMsg())
                }
            }.onFailure {
                KLog.e("feed failed:$it")
                toast(resources.getString(R.string.feed_send_failed))
            }
        }
    }
}
