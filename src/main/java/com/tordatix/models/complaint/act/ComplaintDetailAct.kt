/*
 * Shows one complaint's message thread and lets the user reply with text and an optional image, or
 * mark the complaint finished. Screen state lives in Compose state holders on the activity;
 * ComplaintDetailScreen reads them, and its callbacks route back into sendDraft, pickImage,
 * finishComplaint and loadChatMessages. Every network call runs in the view model's scope and
 * turns any non-cancellation exception into a Result failure. A successful reply clears the draft
 * and reloads the thread, bumping stickToken so the list scrolls to the end. Every request returns
 * early while the record or its id is null, so the record must arrive in the launch intent.
 */
package com.tordatix.models.complaint.act

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.act.base.BaseComposeActivity
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.request.await
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addJson
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.tordatix.models.complaint.dialog.ComplaintFinishDialog
import com.tordatix.models.complaint.model.ChatMessageRecord
import com.tordatix.models.complaint.model.ChatMessageResponse
import com.tordatix.models.complaint.model.ComplaintRecord
import com.tordatix.models.complaint.ui.ComplaintDetailScreen
import com.tordatix.models.complaint.utils.ComPlaintSelect
import com.tordatix.utils.toast
import com.tordatix.viewmodel.DefaultVM
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 投诉详情界面
 * 
 * 功能特点：
 * - 显示投诉项消息记录  
 * - 支持发送文字消息
 * - 支持选择并发送图片
 * - 支持完成投诉操作
 * - 使用Compose UI实现
 */
class ComplaintDetailAct : BaseComposeActivity<DefaultVM>() {
    
    companion object {
        private const val EXTRA_COMPLAINT_RECORD = "extra_complaint_record"
        /**
         * Upper bound on the trimmed draft length; sendDraft silently ignores longer text rather
         * than truncating it.
         */
        private const val MAX_CHAR_COUNT = 200
        /**
         * Once this many of the newest messages are all from the app user, sending and image
         * picking are blocked until another party replies.
         */
        private const val MAX_CONSECUTIVE_USER_MESSAGES = 5
        
        // 可操作状态
        private val ACTIVE_STATUS = listOf("1", "PENDING", "2", "PROCESSING")
        
        /**
         * 启动投诉详情界面
         * @param context 上下文
         * @param complaintRecord 投诉记录对象
         */
        fun start(context: Context, complaintRecord: ComplaintRecord) {
            val intent = Intent(context, ComplaintDetailAct::class.java).apply {
                // Read back in doDataBind with getSerializableExtra and a safe cast, so a record
                // that cannot be read that way leaves record null and the screen empty.
                putExtra(EXTRA_COMPLAINT_RECORD, complaintRecord)
            }
            context.startActivity(intent)
        }
    }
    
    // 状态管理
    private val record = mutableStateOf<ComplaintRecord?>(null)
    /**
     * Mutated in place (cleared and refilled) rather than reassigned, so the screen keeps
     * observing the same list instance.
     */
    private val messages = mutableStateListOf<ChatMessageRecord>()
    private val draft = mutableStateOf("")
    private val draftImage = mutableStateOf<String?>(null)
    private val sending = mutableStateOf(false)
    /**
     * Only ever incremented; the number itself means nothing, each change is the signal.
     */
    private val stickToken = mutableIntStateOf(0) // token triggers scroll-to-bottom in UI
    
    /**
     * Nothing is drawn until record is set; the complete button shows only for statuses listed in
     * ACTIVE_STATUS.
     */
    @Composable
    override fun OnContent() {
        // 显示Compose内容
        record.value?.let { complaintRecord ->
            ComplaintDetailScreen(
                record = complaintRecord,
                messages = messages,
                resolved = ACTIVE_STATUS.contains(complaintRecord.status),
                draft = draft.value,
                image = draftImage.value,
                waiting = sending.value,
                closed = hasConsecutiveUserMessages(),
                stickToken = stickToken.intValue,
                onBack = { finish() },
                onResolve = { finishComplaint() },
                onDraft = { draft.value = it },
                onSend = { sendDraft() },
                onAddImage = { pickImage() },
                onClearImage = { draftImage.value = null },
                onReload = { loadChatMessages(false) }
            )
        }
    }
    
    /**
     * Sets record before the first load because loadChatMessages bails out on a null id; this
     * first load asks to stick to the bottom.
     */
    override fun doDataBind() {
        // 初始化投诉记录从Intent
        record.value = intent.getSerializableExtra(EXTRA_COMPLAINT_RECORD) as? ComplaintRecord
        
        // 设置状态栏
        ImmersionBar.with(this)
            .statusBarColor("#F5F6F8")  // 状态栏背景色
            .navigationBarColor("#FFFFFF")   // 导航栏背景色
            .statusBarDarkFont(true)       // 状态栏图标深色
            .navigationBarDarkIcon(true)        // 导航栏图标深色
            .init()
            
        // 加载消息记录
        loadChatMessages(stickBottom = true)
    }
    
    /**
     * 创建ViewModel实例（重写基类方法）
     */
    override fun createViewModel(): DefaultVM = DefaultVM()
    
    // ==================== 业务逻辑方法 ====================
    
    /**
     * 检查是否连续发送超过限制
     */
    private fun hasConsecutiveUserMessages(): Boolean {
        val recent = messages.takeLast(MAX_CONSECUTIVE_USER_MESSAGES)
        // Example: with 5 messages all from "APP用户" this is true; with only 4 messages it is false
        // even if all are from the user, because of the size check.
        return messages.size >= MAX_CONSECUTIVE_USER_MESSAGES && recent.all { 
            it.senderType == "APP用户" 
        }
    }
    
    /**
     * 加载聊天消息
     */
    private fun loadChatMessages(stickBottom: Boolean) {
        val complaintId = record.value?.id ?: return
        
        viewModel.viewModelScope.launch {
            val request = HttpUtils.get("mall-info/complaint/app/message")
                .addCommonHeard()
                .addParam("complaintId", complaintId)
            // 取消异常继续抛出，其余异常作为失败结果
            val result = try {
                Result.success(request.await<ChatMessageResponse>())
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation still stops the job instead of being logged
                // as a failed load.
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            
            result.onSuccess { response ->
                KLog.i("获取聊天消息成功，共${response.result.size}条消息")
                
                // 替换 messages 列表的内容
                messages.clear()
                // The server result replaces the whole list, so local and server order never
                // diverge.
                messages.addAll(response.result)
                
                // A pull-to-refresh passes false and keeps the scroll position; an empty result
                // never triggers a scroll.
                if (stickBottom && response.result.isNotEmpty()) {
                    stickToken.intValue++
                }
            }.onFailure { error ->
                KLog.e("获取聊天消息失败: $error")
                // A failed initial load leaves an empty list, while a failed refresh keeps the
                // messages already shown.
                if (stickBottom) {
                    messages.clear()
                }
            }
        }
    }
    
    /**
     * 完成投诉
     */
    private fun finishComplaint() {
        // performFinishComplaint is passed as the dialog's callback rather than called directly.
        ComplaintFinishDialog().showNotLoginDialog(this) {
            performFinishComplaint()
        }
    }
    
    /**
     * 执行完成投诉操作
     */
    private fun performFinishComplaint() {
        val complaintId = record.value?.id ?: return
        
        viewModel.viewModelScope.launch {
            try {
                // The id is sent as a number when it parses as Long and as a JSON string
                // otherwise.
                val finishBody = Gson().toJson(mapOf("id" to (complaintId.toLongOrNull() ?: complaintId)))
                
                val request = HttpUtils.put("mall-info/complaint/app/finish")
                    .addCommonHeard()
                    .addJson(finishBody)
                val response = try {
                    Result.success(request.await<BaseResponse<Any>>())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                
                response.onSuccess { data ->
                    KLog.i("完成投诉成功: $data")
                    // Only a success flag in the body closes the page; a transport success with
                    // isSuccess false shows the server's message and stays.
                    if (data.isSuccess) {
                        toast("投诉已标记为已解决")
                        finish() // 关闭当前页面
                    } else {
                        toast("操作失败：${data.message}")
                    }
                }.onFailure { error ->
                    KLog.e("完成投诉失败: $error")
                    toast("操作失败，请重试")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                KLog.e("完成投诉异常: ${e.message}")
                toast("操作失败，请重试")
            }
        }
    }
    
    /**
     * 选择图片
     */
    private fun pickImage() {
        // Same guards as sendDraft, so an image cannot be attached while sending is blocked or in
        // progress.
        if (hasConsecutiveUserMessages() || sending.value) return
        
        ComPlaintSelect.select(this) { imagePath ->
            draftImage.value = imagePath
        }
    }
    
    /**
     * 发送草稿消息
     */
    private fun sendDraft() {
        if (sending.value || hasConsecutiveUserMessages()) return
        
        val content = draft.value.trim()
        val imagePath = draftImage.value
        
        // A message needs text or an image; an image alone is allowed.
        if (content.isEmpty() && imagePath == null) return
        if (content.length > MAX_CHAR_COUNT) return
        
        sendMessage(content, imagePath)
    }
    
    /**
     * 发送消息
     */
    private fun sendMessage(content: String, imagePath: String?) {
        val complaintId = record.value?.id ?: return
        // Repeats the check because sendMessage sets sending before launching, so a second call in
        // the same frame is rejected here.
        if (sending.value) return
        
        sending.value = true
        
        viewModel.viewModelScope.launch {
            try {
                // 如果有图片，先上传并等待完成
                var uploadedImageUrl: String? = null
                if (imagePath != null) {
                    // The upload finishes before the reply is built, so the reply only ever
                    // carries a URL the server returned.
                    uploadedImageUrl = uploadImageAndGetUrl(imagePath)
                    if (uploadedImageUrl.isNullOrBlank()) {
                        toast("图片上传失败，请重试")
                        // Returning from launch still runs the finally block, so sending is reset
                        // after a failed upload.
                        return@launch
                    }
                }
                
                // 组装请求参数
                val requestBody = linkedMapOf<String, Any>(
                    "id" to (complaintId.toLongOrNull() ?: complaintId),
                    "content" to content.ifBlank { " " },  // 内容为空时使用空格
                    "images" to (if (uploadedImageUrl.isNullOrBlank()) emptyList<String>() else listOf(uploadedImageUrl))  // 无图片时 images 为空
                )
                
                // The body built above sends id as a number when it parses as Long (e.g. "123"
                // becomes 123) and as the raw string otherwise, replaces blank text with one
                // space, and sends an empty images list when nothing was uploaded.
                val request = HttpUtils.put("mall-info/complaint/app/reply")
                    .addCommonHeard()
                    .addJson(Gson().toJson(requestBody))
                val response = try {
                    Result.success(request.await<BaseResponse<Any>>())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.failure(e)
                }
                
                response.onSuccess { data ->
                    KLog.i("发送消息成功: $data")
                    // The draft and image are cleared only on confirmed success, so a failed send
                    // keeps what the user typed.
                    if (data.isSuccess) {
                        // 清空草稿
                        draft.value = ""
                        draftImage.value = null
                        // 刷新消息列表
                        loadChatMessages(stickBottom = true)
                    } else {
                        toast("发送失败${data.message}")
                    }
                }.onFailure { error ->
                    KLog.e("发送消息失败: $error")
                    toast("发送失败，请重试")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                KLog.e("发送消息异常: ${e.message}")
                toast("发送失败，请重试")
            } finally {
                // Runs on every path, including failure and early return; the refresh launched on
                // success runs in its own coroutine and may still be loading.
                sending.value = false
            }
        }
    }
    
    /**
     * 上传图片并返回服务器URL
     */
    private suspend fun uploadImageAndGetUrl(imagePath: String): String {
        // Suspends until uploadImageTask resumes the continuation; any exception it produces is
        // logged and mapped to an empty string, which sendMessage treats as a failed upload.
        return try {
            suspendCancellableCoroutine { continuation ->
                viewModel.viewModelScope.launch {
                    uploadImageTask(imagePath, continuation)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            KLog.e("图片上传失败: ${e.message}")
            ""
        }
    }
}
