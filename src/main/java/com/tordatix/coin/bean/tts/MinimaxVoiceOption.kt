/*
 * Holds one selectable voice with its id, display name, gender, language and optional description.
 */
package com.tordatix.coin.bean.tts

data class MinimaxVoiceOption(
    val voiceId: String,
    val displayName: String,
    val gender: String,
    val languageCode: String,
    val description: String = "",
)
