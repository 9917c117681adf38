package com.tordatix.coin.dto

import com.tordatix.coin.bean.tts.MinimaxVoiceOption

/** 发音人选择列表的一行：发音人与是否为当前选择 */
data class VoiceSelectDTO(
    val voiceInfo: MinimaxVoiceOption,
    val isSelect: Boolean
)
