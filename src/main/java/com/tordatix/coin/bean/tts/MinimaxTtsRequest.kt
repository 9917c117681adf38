/*
 * Request body for a text-to-speech call, where only text and voiceSetting must be given. Model,
 * streaming, output format and audio settings fall back to their defaults.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * languageBoost stays null unless the caller sets it.
 */
@Keep
data class MinimaxTtsRequest(
    @SerializedName("model") val model: String = "speech-02-turbo", // 模型版本
    @SerializedName("text") val text: String, // 合成的文本
    @SerializedName("stream") val stream: Boolean = false, // 是否流式传输
    @SerializedName("output_format") val outputFormat: String = "hex", // 输出格式
    @SerializedName("language_boost") val languageBoost: String? = null,
    @SerializedName("voice_setting") val voiceSetting: MinimaxVoiceSetting, // 音色设置
    @SerializedName("audio_setting") val audioSetting: MinimaxAudioSetting = MinimaxAudioSetting() // 音频设置
)
