/*
 * Builds a Compose dialog for posting up to three images with text and a tag, then submits the
 * post through CommunityUtil. show keeps an observable image list in which an empty string marks
 * the add slot. The add and remove handlers rebuild that list so that at most one placeholder sits
 * at its end, and only while there are fewer than maxImageCount real paths. Publishing checks the
 * text, shows loadDialog and starts the request in the activity's lifecycle scope. isPushIng
 * blocks repeated submits on the same instance.
 */
package com.tordatix.models.push.dialog

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tordatix.base.view.dialog.LoadDialog
import com.tordatix.models.push.api.CommunityUtil
import com.tordatix.models.push.request.CommunityRequest
import com.tordatix.models.push.utils.CommunityDetailUtil
import com.tordatix.mvvm.launcher.PictureSelector
import com.tordatix.mvvm.launcher.bean.PictureRequest
import com.tordatix.utils.toast
import kotlinx.coroutines.launch

class PushImgDialog {

    // 图片发布是否正在提交中
    private var isPushIng = false

    fun show(
        context: FragmentActivity,
        imagePaths: List<String> = emptyList(),
        isXinQing: Boolean = false,
        actionCommunityRequest: ((CommunityRequest) -> CommunityRequest)? = null
    ) {
        val images = mutableStateListOf<String>()
        // Two given paths become ["a","b",""], while three or more are cut to three with no
        // placeholder.
        images.addAll(imagePaths.take(maxImageCount))
        if (images.size < maxImageCount) images.add("")
        // Mood posts get no tag list. Other posts take a snapshot copy of
        // CommunityDetailUtil.tags, so later changes to it are not seen.
        val tags = if (isXinQing) emptyList() else {
            CommunityDetailUtil.tags.toList()
        }
        showComposeDialog(context, true) { dismiss ->
            val defaultTag = if (isXinQing) "心情" else tags.firstOrNull().orEmpty().ifEmpty { "图文" }
            val pushTitle = if (isXinQing) "今天的心情怎么样?" else "请输入内容..."
            val onAddClick = remember(this@PushImgDialog, images, context) {
                {
                    // Only real paths are counted, so ["a",""] gives 2 and the picker never opens
                    // once three paths are held.
                    val remaining = maxImageCount - images.count { it.isNotEmpty() }
                    if (remaining > 0) {
                        // Only the multi-select flag, remaining count and two options differ from the defaults
                        PictureSelector().select(
                            context,
                            PictureRequest(
                                isMultiple = true,
                                maxSelectNum = remaining,
                                isCompress = true,
                                isShowCamera = true
                            )
                        ) { results ->
                            val newPaths = results.map { pickedPath(it) }
                            // Drops the placeholder, appends picks clipped to the free slots, then
                            // re-adds a placeholder if there is room. For example, ["a",""] plus
                            // picks b and c gives ["a","b","c"].
                            val currentImages =
                                images.filter { it.isNotEmpty() }.toMutableList()
                            currentImages.addAll(newPaths.take(maxImageCount - currentImages.size))
                            images.clear()
                            images.addAll(currentImages)
                            if (images.size < maxImageCount) images.add("")
                        }
                    }
                }
            }
            val onRemoveClick = remember(images, this@PushImgDialog) {
                { path: String ->
                    images.remove(path)
                    // Restores the add slot after a removal from a full list. remove deletes only
                    // the first equal entry, so duplicate paths go one at a time.
                    if (images.none { it.isEmpty() } && images.size < maxImageCount) {
                        images.add("")
                    }
                }
            }
            val onSelectPublish = remember(this@PushImgDialog, context, images, actionCommunityRequest, dismiss) {
                { content: String, tag: String ->
                    val list = images.filter { it.isNotEmpty() }
                    publish(context, content, tag, list, actionCommunityRequest, dismiss)
                }
            }
            PostImageScreen(images, tags, defaultTag, pushTitle, onAddClick, onRemoveClick, onSelectPublish, dismiss)
        }
    }

    // 图片发布请求加载框
    private val loadDialog: LoadDialog by lazy {
        LoadDialog()
    }

    // 最多图片选择数量
    internal val maxImageCount = 3

    /**
     * Checks run in order: a submit in progress, empty text, then text under 10 characters. Each
     * check toasts and returns before loadDialog is shown.
     */
    internal fun publish(
        context: FragmentActivity,
        content: String,
        tag: String,
        paths: List<String>,
        actionCommunityRequest: ((CommunityRequest) -> CommunityRequest)?,
        dismiss: () -> Unit
    ) {
        if (isPushIng) {
            toast("正在提交")
            return
        }
        if (content.isEmpty()) {
            toast("请输入内容")
            return
        }
        // length counts UTF-16 chars, so ten Chinese characters pass.
        if (content.length < 10) {
            toast("至少输入10个字")
            return
        }
        loadDialog.showDialog(context)
        context.lifecycleScope.launch {
            isPushIng = true
            // Of the four callbacks, the first three toast for sensitive text, an image violation
            // and success, and the last shows nothing. Every callback hides loadDialog. All but
            // the success callback clear isPushIng, and the success callback closes the dialog
            // instead.
            CommunityUtil.addCommunityImageWithCheckWork(
                actionCommunityRequest,
                true,
                tag,
                content,
                false,
                false,
                paths,
                {
                    toast("当前输入含有敏感词")
                    loadDialog.hideDialog()
                    isPushIng = false
                },
                {
                    toast("当前图片还有违规内容")
                    isPushIng = false
                    loadDialog.hideDialog()
                },
                {
                    toast("发布成功")
                    loadDialog.hideDialog()
                    dismiss()
                },
                {
                    isPushIng = false
                    loadDialog.hideDialog()
                },
            )
        }
    }
}
