/*
 * The language list of LanguageSelectAct: every language of LanguageConstant with the current
 * choice marked. A tap stores the code in ShareVM (native or target language, which ShareVM saves),
 * moves the mark and tells the page through onLanguageSelected.
 */
package com.tordatix.coin.vm

import com.tordatix.coin.BR
import com.tordatix.coin.R
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.dto.TranslateSelectDTO
import com.tordatix.viewmodel.SingleRecyclerViewModel

class RyLanguageSelectVM(private val isNativeLanguage: Boolean) : SingleRecyclerViewModel<TranslateSelectDTO>() {

    /** 选择了一种语言后的回调 */
    var onLanguageSelected: (() -> Unit)? = null

    private val language get() = if (isNativeLanguage) ShareVM.nativeLanguage else ShareVM.targetLanguage

    init {
        val selected = language.value
        data.value = LanguageConstant.TRANSLATE_LANGUAGE_MAP.map { TranslateSelectDTO(it, it.target == selected) }
    }

    override fun layoutId(): Int = R.layout.item_lanauge_selct

    override fun variableId(): Int = BR.item

    override fun itemClick(pos: Int, item: TranslateSelectDTO) {
        language.value = item.translateInfo.target
        diffUpdateData { dto, _ -> dto.copy(isSelect = dto.translateInfo.target == item.translateInfo.target) }
        onLanguageSelected?.invoke()
    }

    override fun diffContentHolder(oldItem: TranslateSelectDTO, newItem: TranslateSelectDTO): Boolean = oldItem == newItem

    override fun diffItemHolder(oldItem: TranslateSelectDTO, newItem: TranslateSelectDTO): Boolean =
        oldItem.translateInfo.target == newItem.translateInfo.target
}
