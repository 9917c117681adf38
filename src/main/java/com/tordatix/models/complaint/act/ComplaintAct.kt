/*
 * Hosts the complaint screen. It keeps the complaint list, the latest order, a notice and an
 * optional form state in Compose state, and OnContent shows either the list or the form depending
 * on whether form holds a state. Every onResume refetches the list and, for a logged-in user, the
 * latest order. Opening the form is refused while any record is in progress, and submit checks
 * that rule again before calling SubmitComplaint. Logging in from the notice or the form goes
 * through launchLogin and then rebuilds state and reloads data.
 */
package com.tordatix.models.complaint.act

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.gyf.immersionbar.ImmersionBar
import com.tordatix.base.config.AppConfig
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.core.request.coreService
import com.tordatix.core.request.execute
import com.tordatix.http.HttpManager
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import com.tordatix.login.launcher.LoginLauncher
import com.tordatix.models.complaint.model.ComplaintApiResponse
import com.tordatix.models.complaint.model.ComplaintRecord
import com.tordatix.models.complaint.model.OrderRecord
import com.tordatix.models.complaint.ui.ComplaintFormScreen
import com.tordatix.models.complaint.ui.ComplaintFormState
import com.tordatix.models.complaint.ui.ComplaintNotice
import com.tordatix.models.complaint.ui.ComplaintScreen
import com.tordatix.models.complaint.ui.inProgress
import com.tordatix.models.complaint.utils.ComPlaintSelect
import com.tordatix.models.complaint.utils.ComplaintOrder
import com.tordatix.models.complaint.utils.SubmitComplaint
import com.tordatix.utils.toast
import com.tordatix.viewmodel.DefaultVM
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken

class ComplaintAct : BaseComposeActivity<DefaultVM>() {
    companion object {
        /**
         * Statuses counted by hasMultipleCompletedComplaints; both the numeric codes and the names
         * are listed, so a record using either form counts.
         */
        private val COMPLETED_STATUS = listOf("3", "COMPLETED", "4", "CLOSED")
    }

    private val loginLauncher = LoginLauncher(this)
    private val records = mutableStateListOf<ComplaintRecord>()
    private val loaded = mutableStateOf(false)
    private val latestOrder = mutableStateOf<OrderRecord?>(null)
    private val notice = mutableStateOf<ComplaintNotice?>(null)
    /**
     * Non-null means the form is showing. OnContent, the back handler and loadOrders all read this
     * value, so replacing or clearing it is how the form is switched or closed.
     */
    private val form = mutableStateOf<ComplaintFormState?>(null)

    /**
     * The white flag only changes the second colour: white while the form is open, matching the
     * page background otherwise.
     */
    private fun applyBar(white: Boolean) {
        ImmersionBar.with(this)
            .statusBarColor("#F5F6F8")
            .navigationBarColor(if (white) "#FFFFFF" else "#F5F6F8")
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun doDataBind() {
        applyBar(false)
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume picks up changes made elsewhere, such as after returning from
        // ComplaintDetailAct.
        getComplaintList()
    }

    private fun getComplaintList() {
        loadLatestOrder()
        viewModel.viewModelScope.launch {
            val request = HttpUtils.get("mall-info/complaint/app/list").addCommonHeard()
            // The outcome is wrapped in a Result, so the handlers below are the only place that
            // changes records.
            val result = try {
                Result.success(withContext(Dispatchers.IO) {
                    val response = request.execute(coreService)
                    val body = response.body()
                    // A missing body becomes a failure, and the error body is closed before
                    // throwing.
                    if (body == null) {
                        response.errorBody()?.close()
                        throw Throwable("request body is null (code=${response.code()})")
                    }
                    // A String target gets the raw body, anything else is parsed as JSON
                    if (ComplaintApiResponse::class.java.name == String::class.java.name) {
                        body.string() as ComplaintApiResponse
                    } else {
                        HttpManager.gson.fromJson<ComplaintApiResponse>(
                            body.string(),
                            object : TypeToken<ComplaintApiResponse>() {}.type
                        )
                    }
                })
            } catch (e: CancellationException) {
                // Cancellation is rethrown rather than stored, so a cancelled scope stops the
                // coroutine instead of running onFailure.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            result
                .onSuccess { data ->
                    records.clear()
                    records.addAll(data.result)
                    loaded.value = true
                    KLog.i("投诉列表数据解析完成，共${data.result.size}条记录")
                }
                .onFailure {
                    KLog.e("获取投诉列表失败: $it")
                    // Failure still clears the list and sets loaded, so the screen leaves its
                    // loading state and shows an empty list instead of stale records.
                    records.clear()
                    loaded.value = true
                }
        }
    }

    private fun hasMultipleCompletedComplaints(): Boolean {
        // Debug builds always get false. Otherwise two or more matching records give true:
        // statuses "3", "CLOSED" and "1" count as 2.
        if (AppConfig.dev.isDebug()) return false
        return records.count { it.status in COMPLETED_STATUS } >= 2
    }

    private fun launchLogin(onSuccess: () -> Unit) {
        loginLauncher.launch(AppConfig.logInConfig) {
            // The launcher callback runs whatever the login outcome, so onSuccess only follows
            // once BasicUtil reports a login.
            if (BasicUtil.isLogin()) onSuccess()
        }
    }

    private fun loadLatestOrder() {
        // With no login there is no order, so an order loaded earlier is cleared.
        if (!BasicUtil.isLogin()) {
            latestOrder.value = null
            return
        }
        ComplaintOrder.loadUserOrders(this) { orders ->
            latestOrder.value = orders.firstOrNull()
        }
    }

    private fun loadOrders(state: ComplaintFormState) {
        // Orders are fetched only for a logged-in payment form; any other form keeps ordersLoaded
        // false.
        if (!state.loggedIn || !state.payment) return
        // The result is dropped when form no longer holds this exact state, for example after the
        // form was closed or replaced by loginIntoForm, so a late reply never touches a stale
        // form.
        ComplaintOrder.loadUserOrders(this) { orders ->
            if (form.value !== state) return@loadUserOrders
            state.orders = orders
            state.ordersLoaded = true
            if (orders.isEmpty()) state.noOrder = true
        }
    }

    private fun loginForNotice() {
        launchLogin {
            notice.value = notice.value?.copy(needLogin = false)
            getComplaintList()
        }
    }

    private fun loginIntoForm(old: ComplaintFormState) {
        launchLogin {
            // A new state marked as logged in replaces the old one and keeps the text, image and
            // reason. The screenshot section stays open if it was open or an image is attached.
            val next = ComplaintFormState(old.title, true).apply {
                text = old.text
                image = old.image
                reason = old.reason
                shotOpen = old.shotOpen || old.image != null
            }
            form.value = next
            // Loading for the new state means any pending callback for the old state fails the
            // identity check in loadOrders.
            loadOrders(next)
        }
    }

    private fun openForm(title: String) {
        // Only one in-progress complaint is allowed at a time.
        if (records.any { it.inProgress() }) {
            toast("有申请正在处理，处理完后才能再提交")
            return
        }
        val state = ComplaintFormState(title, BasicUtil.isLogin())
        form.value = state
        loadOrders(state)
    }

    private fun submit(state: ComplaintFormState) {
        if (!state.ready()) return
        // The list may have refreshed since the form opened, so the rule is checked again; if it
        // fails, the form is closed instead of submitted.
        if (records.any { it.inProgress() }) {
            form.value = null
            toast("有申请正在处理，处理完后才能再提交")
            return
        }
        // The callback clears submitting whether or not the call succeeded, so a failed submit
        // leaves the form open for another try.
        state.submitting = true
        SubmitComplaint.submitComplaint(
            this,
            state.content(),
            state.title,
            state.image,
            state.orderId()
        ) { ok, data ->
            state.submitting = false
            if (!ok) return@submitComplaint
            form.value = null
            val no = data?.complaintNo?.takeIf { it.isNotBlank() }
            // The message includes the complaint number only when a non-blank one came back. The
            // second argument is true when the user is not logged in, and loginForNotice clears it
            // after a login.
            notice.value = ComplaintNotice(
                if (no != null) "已受理，单号 $no，一般 1 个工作日内回复。" else "已受理，一般 1 个工作日内回复。",
                !BasicUtil.isLogin()
            )
            // The list is reloaded only for logged-in users.
            if (BasicUtil.isLogin()) getComplaintList()
        }
    }

    @Composable
    override fun OnContent() {
        val editing = form.value
        // Keyed on the boolean, so the bar colours change only when the form opens or closes, not
        // on every recomposition.
        LaunchedEffect(editing != null) { applyBar(editing != null) }
        // While the form is showing, back closes it instead of leaving the activity.
        BackHandler(enabled = editing != null) { form.value = null }
        if (editing == null) {
            ComplaintScreen(
                records,
                loaded.value,
                BasicUtil.isLogin(),
                latestOrder.value,
                notice.value,
                { finish() },
                { openForm("退款申请") },
                { openForm(it) },
                { ComplaintDetailAct.start(this@ComplaintAct, it) },
                { loginForNotice() },
                { notice.value = null }
            )
            return
        }
        // When an image is picked, its uri is stored on the current state and the screenshot
        // section is opened.
        ComplaintFormScreen(
            editing,
            hasMultipleCompletedComplaints(),
            { form.value = null },
            { loginIntoForm(editing) },
            { ComPlaintSelect.select(this@ComplaintAct) { uri -> editing.image = uri; editing.shotOpen = true } },
            { submit(editing) },
            { BasicUtil.sendEmail() }
        )
    }

    override fun createViewModel(): DefaultVM = DefaultVM()
}
