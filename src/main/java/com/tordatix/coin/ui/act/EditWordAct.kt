/*
 * Shows a Compose screen for editing one saved word, seeded from Intent extras, and writes the
 * edited source word, translation and category back through the view model. The create time from
 * the Intent is the key for the update, and -1 marks it as missing, which blocks saving. A
 * successful update closes the screen, while a failed one keeps it open so the user can retry.
 */
package com.tordatix.coin.ui.act

import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActEditWordBinding
import com.tordatix.coin.ui.compose.detail.EditWordComposeScreen
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.coin.vm.EditWordViewModel
import com.tordatix.utils.toast

class EditWordAct : BaseMVVMActivity<ActEditWordBinding, EditWordViewModel>() {

    companion object {
        /**
         * Callers fill the Intent with these keys: EXTRA_CREATE_TIME is read as a Long and the
         * others as Strings.
         */
        const val EXTRA_CREATE_TIME = "extra_create_time"
        const val EXTRA_IMAGE_PATH = "extra_image_path"
        const val EXTRA_SOURCE_WORD = "extra_source_word"
        const val EXTRA_TRANSLATED_WORD = "extra_translated_word"
        const val EXTRA_CATEGORY = "extra_category"
        const val EXTRA_IMAGE_TRANSITION_NAME = "extra_image_transition_name"
    }

    override fun getContentViewId(): Int = R.layout.act_edit_word

    override fun onCreate() {
        // 从 Intent 安全拿参数（有默认值兜底）
        val createTime = intent.getLongExtra(EXTRA_CREATE_TIME, -1L)
        val imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH).orEmpty()
        val oldSource = intent.getStringExtra(EXTRA_SOURCE_WORD).orEmpty()
        val oldTranslated = intent.getStringExtra(EXTRA_TRANSLATED_WORD).orEmpty()
        // A missing or empty category falls back to "other" before normalization, so normalize
        // always receives a non-empty value.
        val oldCategory = intent.getStringExtra(EXTRA_CATEGORY).orEmpty().ifEmpty { "other" }
        val oldCategoryNormalized = CategoryLabels.normalize(oldCategory)

        binding.composeView.setContent {
            EditWordComposeScreen(
                imagePath = imagePath,
                initialSourceWord = oldSource,
                initialTranslatedWord = oldTranslated,
                initialCategory = oldCategoryNormalized,
                onSave = { source, translated, category ->
                    if (createTime == -1L) {
                        toast("数据错误，无法保存")
                    } else {
                        // createTime selects the record, all three edited fields are passed
                        // together, and the trailing lambda reports the outcome.
                        viewModel.updateWordAll(
                            createTime = createTime,
                            sourceWord = source,
                            translatedWord = translated,
                            category = category
                        ) { success ->
                            if (success) {
                                toast("修改成功")
                                // The screen closes only on success, so a failed save leaves the
                                // user's edits in place for another try.
                                finish()
                            } else {
                                toast("修改失败，请重试")
                            }
                        }
                    }
                },
                onCancel = { finish() }
            )
        }
    }

    override fun createViewModel(): EditWordViewModel = EditWordViewModel()
    override fun doDataBind() {}
}
