/*
 * What the mine page shows: the user's avatar, name, id and VIP state with its expiry label, and
 * the labels of the two languages and of the chosen voice.
 */
package com.tordatix.coin.ui.compose.mine

data class MineUiState(
    val userHead: String = "",
    val nickName: String = "",
    val userId: String = "",
    val isVip: Boolean = false,
    val vipExpireText: String = "",
    val nativeLanguageLabel: String = "",
    val targetLanguageLabel: String = "",
    val voiceSummaryLabel: String = "",
)
