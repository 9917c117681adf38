/*
 * Handles the account screen's actions. It asks the host to log in, shows confirmation dialogs for
 * logging out and for deleting the account, and opens the order and points screens. It also
 * decides whether the points entry is visible and loads the user list for this device. The host
 * must assign actAction and actionLogin before any handler that reads them runs, because reading
 * an unset lateinit property throws. Network work runs in viewModelScope, so it is cancelled when
 * the ViewModel is cleared, and results reach the UI through showJiFen or the callbacks passed in.
 */
package com.tordatix.models.account.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tordatix.base.BaseViewModel
import com.tordatix.base.bean.member.MemberResult
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.dialog.CommonBottomDialog
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.models.account.dto.DeviceListResponse
import com.tordatix.models.account.dto.DeviceUserDTO
import com.tordatix.models.account.startPointFlow
import com.tordatix.models.complaint.startLineMe
import com.tordatix.utils.deviceId
import com.tordatix.utils.toast
import com.google.gson.reflect.TypeToken
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountVM : BaseViewModel() {

    /**
     * Called each time a dialog is shown to get the activity it attaches to, rather than holding
     * the activity in a field.
     */
    lateinit var actAction: () -> FragmentActivity
    lateinit var actionLogin: () -> Unit

    /**
     * Starts false, so the points entry stays hidden until refreshPointEntry finds a member record
     * with points.
     */
    val showJiFen = MutableLiveData(false)

    /**
     * When the user is already logged in, nothing happens.
     */
    fun clickLogin() {

        if (!BasicUtil.isLogin()) {
            actionLogin()
        }

    }

    fun clickLogOut() {

        if (!BasicUtil.isLogin()) {
            toast("请先点击头像登录")
            return
        }

        CommonBottomDialog().show(actAction(), {
            it.titleView.text = "退出登录"
            it.sureView.text = "退出"
            it.descView.text = "确定要退出登录吗？\n" +
                    "\n" +
                    "退出登录后：\n" +
                    "• 您的所有用户信息将被保留\n" +
                    "• 重新登录后可继续使用您的账号和权益\n" +
                    "• 请注意：应用内的很多功能（如个性化设置、历史记录、会员服务等）需要在登录状态下才能使用\n" +
                    "\n" +
                    "您可以随时重新登录账号，继续享受完整的服务体验。"
            // Theme colours are applied only when customBgConfig is set. If parseColor rejects a
            // colour string, the Throwable is swallowed and the dialog keeps its default
            // backgrounds.
            AppConfig.customBgConfig?.run {
                try {
                    it.frameBottom.setBackgroundColor(android.graphics.Color.parseColor(this.customSubColor))
                    it.rootLayout.setBackgroundColor(android.graphics.Color.parseColor(this.customBgColor))
                } catch (e: Throwable) {
                }
            }
        }, {

        }) {
            BasicUtil.logout()
            toast("退出成功")
        }

    }

    fun clickOrder() {
        BasicUtil.startLineMe()
    }

    /**
     * A logged-out user gets a toast and the login action instead of the points screen.
     */
    fun clickJiFen() {
        if (!BasicUtil.isLogin()) {
            toast("请先登录后查看积分明细")
            //登录
            actionLogin()
            return
        }
        BasicUtil.startPointFlow()
    }


    /**
     * Uses the same dialog flow as clickLogOut; only the texts and the final toast differ.
     */
    fun clickExit() {
        if (!BasicUtil.isLogin()) {
            toast("请先点击头像登录")
            return
        }

        CommonBottomDialog().show(actAction(), {
            it.titleView.text = "注销用户"
            it.sureView.text = "注销"
            it.descView.text = "⚠️ 注销用户提醒 ⚠️\n" +
                    "\n" +
                    "确认注销用户后：\n" +
                    "• 🔴 您的所有用户信息将被**永久删除**\n" +
                    "• 🔴 账号下的所有数据（包括但不限于个人资料、会员权益、使用记录等）将**不可恢复**\n" +
                    "• 🔴 该账号将无法再次登录或找回\n" +
                    "• 🔴 您需要重新注册新账号才能使用相关服务\n" +
                    "• 💡 若您是会员用户，账号注销后剩余会员权益将**自动失效**，已支付的会员费用**不予退还**\n" +
                    "\n" +
                    "此操作**无法撤销**，请您务必谨慎决定！"
            AppConfig.customBgConfig?.run {
                try {
                    it.frameBottom.setBackgroundColor(android.graphics.Color.parseColor(this.customSubColor))
                    it.rootLayout.setBackgroundColor(android.graphics.Color.parseColor(this.customBgColor))
                } catch (e: Throwable) {
                }
            }
        }, {

        }) {
            BasicUtil.logout()
            toast("注销成功")
        }
    }

    /**
     * Posts true as soon as one record has validPoints that is neither null nor 0. For records
     * with 0 and then 5, the loop posts true at the second one. If every record has 0, the loop
     * ends and false is posted. A negative value such as -3 also counts as having points.
     */
    fun refreshPointEntry() {
        viewModelScope.launch {
            val response = BasicUtil.getMember()
            if (response.isSuccess) {
                // An unchecked cast, so the element type is never verified here.
                val result2 = (response.getOrNull() as BaseResponse<List<MemberResult>>)
                if (!result2.isSuccess) {
                    KLog.i("is not success")
                    showJiFen.postValue(false)
                    return@launch
                }
                val data = result2.result
                if (data.isNullOrEmpty()) {
                    KLog.i("商品列表是空")
                    showJiFen.postValue(false)
                    return@launch
                }

                for (result in data) {
                    // A missing getter counts as no points
                    val validPoints = try {
                        result?.validPoints
                    } catch (e: NoSuchMethodError) {
                        null
                    }
                    if (validPoints != null && validPoints != 0) {
                        showJiFen.postValue(true)
                        return@launch
                    }
                }

                showJiFen.postValue(false)

            }
            // Only a failed call reaches this line with an exception. Every success path has
            // already posted a value.
            if (response.exceptionOrNull() != null) {
                showJiFen.postValue(false)
            }
        }
    }

    /**
     * Each callback runs in viewModelScope, on its main dispatcher. If the result is present but
     * its records are null, neither callback is called.
     */
    fun getDeviceList(failed: () -> Unit, success: (List<DeviceUserDTO>) -> Unit) {
        viewModelScope.launch {
            val request = HttpUtils.get("user-info/app/user/list")
                .addCommonHeard()
                .addParam("appId", BasicUtil.appId)
                .addParam("deviceId", deviceId)
            val result = try {
                // execute blocks, so it runs on the IO dispatcher and off the main thread.
                Result.success(withContext(Dispatchers.IO) {
                    val response = request.execute(coreService)
                    val body = response.body()
                    if (body == null) {
                        // The error body is closed to release the connection. The throw that
                        // follows is caught below and becomes a failure result.
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    HttpManager.gson.fromJson<BaseResponse<DeviceListResponse>>(
                        body.string(),
                        object : TypeToken<BaseResponse<DeviceListResponse>>() {}.type
                    )
                })
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cleared scope stops quietly instead of
                // reporting failed().
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            val dataOrNull = result.getOrNull()
            // failed() covers a transport error, a parse error, a response whose isSuccess() is
            // false, and a missing result.
            if (dataOrNull == null || dataOrNull.isSuccess.not() || dataOrNull.result == null) {
                failed()
                return@launch
            }

            success((dataOrNull.result ?: return@launch).records ?: return@launch)
        }
    }


}
