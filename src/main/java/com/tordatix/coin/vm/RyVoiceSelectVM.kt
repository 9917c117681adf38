/*
 * The voice list of VoiceSelectAct: the voices of the target language with the current choice
 * marked. A tap stores the voice id for that language and its name in ShareVM, moves the mark and
 * tells the page through onVoiceSelected.
 */
package com.tordatix.coin.vm

import com.tordatix.coin.BR
import com.tordatix.coin.R
import com.tordatix.coin.dto.VoiceSelectDTO
import com.tordatix.coin.utils.tts.MinimaxVoiceCatalog
import com.tordatix.utils.Utils
import com.tordatix.viewmodel.SingleRecyclerViewModel

class RyVoiceSelectVM : SingleRecyclerViewModel<VoiceSelectDTO>() {

    /** 选择了一个发音人后的回调 */
    var onVoiceSelected: (() -> Unit)? = null

    private val language = ShareVM.targetLanguage.value

    init {
        val selected = MinimaxVoiceCatalog.getSelectedVoiceId(language, Utils.app)
        data.value = MinimaxVoiceCatalog.voicesForLanguage(Utils.app, language)
            .map { VoiceSelectDTO(it, it.voiceId == selected) }
    }

    override fun layoutId(): Int = R.layout.item_voice_select

    override fun variableId(): Int = BR.item

    override fun itemClick(pos: Int, item: VoiceSelectDTO) {
        MinimaxVoiceCatalog.setSelectedVoiceId(language, item.voiceInfo.voiceId)
        ShareVM.speakerName.value = item.voiceInfo.displayName
        diffUpdateData { dto, _ -> dto.copy(isSelect = dto.voiceInfo.voiceId == item.voiceInfo.voiceId) }
        onVoiceSelected?.invoke()
    }

    override fun diffContentHolder(oldItem: VoiceSelectDTO, newItem: VoiceSelectDTO): Boolean = oldItem == newItem

    override fun diffItemHolder(oldItem: VoiceSelectDTO, newItem: VoiceSelectDTO): Boolean =
        oldItem.voiceInfo.voiceId == newItem.voiceInfo.voiceId
}
