package com.tordatix.coin.dto

import com.tordatix.coin.constant.LanguageConstant

/** 语言选择列表的一行：语言与是否为当前选择 */
data class TranslateSelectDTO(
    val translateInfo: LanguageConstant.TranslateInfo,
    val isSelect: Boolean
)
