/*
 * Opens a bottom sheet with a two-column grid of the languages in
 * LanguageConstant.TRANSLATE_LANGUAGE_MAP, for choosing either the native or the target language
 * depending on isNativeLanguage. The current choice is read from ShareVM, then highlighted by
 * LanguageGridAdapter and scrolled into view. Tapping an item writes its target code back to
 * ShareVM, vibrates, closes the sheet and calls onSelected. For the target language, non-VIP users
 * who tap any code other than "en" are sent to VipAct instead.
 */
package com.tordatix.coin.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tordatix.base.utils.BasicUtil
import com.tordatix.coin.R
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.databinding.DialogLanguageSelectBinding
import com.tordatix.coin.databinding.ItemGuideLanguageBinding
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.coin.vm.ShareVM
import com.tordatix.dialog.bottomDialog
import com.tordatix.log.KLog
import com.tordatix.utils.VibratorUtil
import java.util.Locale

class LanguageSelectDialog {

    companion object {
        private const val TAG = "LanguageSelectDialog"
    }

    fun show(
        context: FragmentActivity,
        isNativeLanguage: Boolean,
        onSelected: ((LanguageConstant.TranslateInfo) -> Unit)? = null
    ) {
        val languages = LanguageConstant.TRANSLATE_LANGUAGE_MAP
        // A null or empty stored value falls back to the matching default, so one item is still
        // highlighted whenever the default code is in the list.
        val selectedCode = if (isNativeLanguage) {
            ShareVM.nativeLanguage.value.orEmpty().ifEmpty { ShareVM.NATIVE_LANGUAGE_DEF }
        } else {
            ShareVM.targetLanguage.value.orEmpty().ifEmpty { ShareVM.TARGET_LANGUAGE_DEF }
        }
        // Read once when the sheet opens and used only for the VIP labels; the click handler calls
        // BasicUtil.isVIP() again, so membership is judged at tap time.
        val isVip = BasicUtil.isVIP()
        bottomDialog {
            layout = R.layout.dialog_language_select
            widthScale = 1f
            radius = 24f
            dimAmount = 0.55f
            cancelable = true

            action = { binding: DialogLanguageSelectBinding, dialog: Dialog? ->
                // 根据类型动态更新文本
                binding.subtitleText.text = if (isNativeLanguage) "你的母语是什么？" else "你想学习哪门语言？"
                binding.titleText.text = if (isNativeLanguage) "我们会用母语为你呈现单词释义和例句讲解" else "拍照识词和记忆卡片将围绕这门语言展开"

                // 使用 lambda adapter
                val layoutManager = GridLayoutManager(context, 2)
                binding.languagesList.layoutManager = layoutManager
                binding.languagesList.itemAnimator = null
                binding.languagesList.adapter = LanguageGridAdapter(languages, selectedCode, isNativeLanguage, isVip) { selected ->
                    // VIP 拦截：目标语言非英语且非 VIP 用户，跳转到会员页
                    if (!isNativeLanguage && selected.target != "en" && !BasicUtil.isVIP()) {
                        // Leaves ShareVM unchanged and skips onSelected; the sheet is closed
                        // before VipAct starts.
                        KLog.i("$TAG: 非会员尝试选择 ${selected.name}，跳转 VIP")
                        dialog?.dismiss()
                        context.startActivity(Intent(context, VipAct::class.java))
                        return@LanguageGridAdapter
                    }
                    // 更新 ShareVM
                    if (isNativeLanguage) {
                        ShareVM.nativeLanguage.value = selected.target
                    } else {
                        ShareVM.targetLanguage.value = selected.target
                    }
                    KLog.i("$TAG: 已切换语言 isNative=$isNativeLanguage -> ${selected.target}(${selected.name})")
                    VibratorUtil.vibrate(20)
                    dialog?.dismiss()
                    onSelected?.invoke(selected)
                }

                // 滚动到当前选中项
                val selectedIndex = languages.indexOfFirst { it.target == selectedCode }
                if (selectedIndex > 5) {
                    // Only positions past index 5, beyond the first three rows of two, are
                    // scrolled to, and a missing code gives -1 and no scroll. For index 9, the
                    // item is placed 100 px below the top of the list.
                    layoutManager.scrollToPositionWithOffset(selectedIndex, 100)
                }
            }
        }.show(context)
    }

    /**
     * Binds each language to one cell. selectedCode and isVip stay fixed for the adapter's life,
     * which is enough because the sheet closes on every selection.
     */
    class LanguageGridAdapter(
        private val items: List<LanguageConstant.TranslateInfo>,
        private val selectedCode: String,
        private val isNativeLanguage: Boolean,
        private val isVip: Boolean,
        private val onClick: (LanguageConstant.TranslateInfo) -> Unit
    ) : RecyclerView.Adapter<LanguageGridAdapter.VH>() {

        class VH(val binding: ItemGuideLanguageBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val binding = ItemGuideLanguageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VH(binding)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = items[position]
            val selected = item.target == selectedCode
            // Only applies to the target-language sheet, where any code other than "en" counts as
            // premium for non-VIP users.
            val lockedAsPremium = !isNativeLanguage && item.target != "en" && !isVip
            val ctx = holder.binding.root.context

            holder.binding.flagText.text = item.icon
            holder.binding.langNameText.text = item.name
            val baseCode = item.target.uppercase(Locale.US)
            // Locale.US keeps uppercasing independent of the device locale. The VIP suffix appears
            // on every locked item except the selected one, so a target of fr reads FR · VIP.
            holder.binding.langCodeText.text = if (lockedAsPremium && !selected) "$baseCode · VIP" else baseCode

            // 背景通过 setBackgroundResource
            holder.binding.cardRoot.setBackgroundResource(
                if (selected) R.drawable.bg_guide_lang_selected else R.drawable.bg_guide_lang_normal
            )

            holder.binding.langNameText.setTextColor(
                ContextCompat.getColor(ctx, if (selected) R.color.stats_chart else R.color.stats_ink)
            )
            // INVISIBLE rather than GONE keeps the cell layout the same whether or not the item is
            // selected.
            holder.binding.checkIcon.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            holder.binding.cardRoot.setOnClickListener { onClick(item) }
        }
    }
}
