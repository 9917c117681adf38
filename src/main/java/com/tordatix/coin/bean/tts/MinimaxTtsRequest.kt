/*
 * Request body for a text-to-speech call, where only text and voiceSetting must be given. Model,
 * streaming, output format and audio settings fall back to their defaults.
 */
package com.tordatix.coin.bean.tts

import androidx.annotation.Keep
import o000o00O.OooO0o

/**
 * languageBoost stays null unless the caller sets it.
 */
@Keep
data class MinimaxTtsRequest(
    @OooO0o("model") val model: String = "speech-02-turbo", // 模型版本
    @OooO0o("text") val text: String, // 合成的文本
    @OooO0o("stream") val stream: Boolean = false, // 是否流式传输
    @OooO0o("output_format") val outputFormat: String = "hex", // 输出格式
    @OooO0o("language_boost") val languageBoost: String? = null,
    @OooO0o("voice_setting") val voiceSetting: MinimaxVoiceSetting, // 音色设置
    @OooO0o("audio_setting") val audioSetting: MinimaxAudioSetting = MinimaxAudioSetting() // 音频设置
)
