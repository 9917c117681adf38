/*
 * Speaks text through MinimaxTtsClient first and, only when that client reports an error, speaks
 * the same trimmed text and language tag with TTSManager. speakWord chooses a language name from a
 * ClothesDB item, maps it to a tag and then calls speakSentence. The caller's onComplete runs when
 * either engine finishes, when the fallback fails, or at once for blank text. stop and release
 * forward to both engines.
 */
package com.tordatix.coin.utils

import android.content.Context
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.utils.tts.MinimaxTtsClient
import com.tordatix.coin.vm.ShareVM
import com.tordatix.log.KLog
import com.tordatix.tts.TTSManager

/**
 * 语音播放工具：优先使用 MiniMax 朗读，失败时降级到 `TTSManager` 本地系统 TTS。
 */
object SpeechPlayUtil {
    private const val TAG = "SpeechPlayUtil"

    /**
     * The first map entry whose name or target matches case-insensitively wins, and its target is
     * returned; a language name matching no entry falls back to "en".
     */
    private fun getLanguageTag(languageName: String): String {
        val info = LanguageConstant.TRANSLATE_LANGUAGE_MAP.firstOrNull {
            it.name.equals(languageName, ignoreCase = true) || it.target.equals(languageName, ignoreCase = true)
        }
        return info?.target ?: "en"
    }
    /**
     * 播放整句内容（支持多语言）
     * 自动优先级：MiniMax 服务 (高质量) -> 本地系统 TTS。
     */
    fun speakSentence(
        context: Context,
        text: String,
        languageTag: String? = null,
        voiceId: String? = null,
        speed: Float? = null,
        onComplete: (() -> Unit)? = null
    ) {
        // Blank text still fires onComplete, so a caller waiting for completion is not left
        // pending.
        if (text.isBlank()) {
            onComplete?.invoke()
            return
        }
        val cleanText = text.trim()
        // A null tag means the current value of ShareVM.targetLanguage is used.
        val tag = languageTag ?: ShareVM.targetLanguage.value
        
        KLog.i("$TAG: 播放语音 - 文本: $cleanText, 语言: $tag")
        
        // 停止当前可能存在的所有播放
        TTSManager.stop()
        
        // 优先使用 MiniMax 朗读
        MinimaxTtsClient.speak(
            context = context,
            text = cleanText,
            languageTag = tag,
            voiceId = voiceId,
            speed = speed,
            onComplete = {
                KLog.i("$TAG: MiniMax 播放完成")
                onComplete?.invoke()
            },
            onError = { err ->
                KLog.i("$TAG: 降级到本地系统 TTS (${err.message})")
                // 使用系统本地 TTS 兜底
                TTSManager.speak(
                    context,
                    cleanText,
                    tag,
                    {
                        KLog.i("$TAG: 系统 TTS 播放完成")
                        onComplete?.invoke()
                    },
                    { e ->
                        KLog.e("$TAG: 系统 TTS 播放失败", e)
                        // Failure also calls onComplete, so callers cannot tell a failed fallback
                        // from a finished one.
                        onComplete?.invoke()
                    }
                )
            }
        )
    }

    /**
     * 播放单词发音，复用 speakSentence。
     */
    fun speakWord(context: Context, item: ClothesDB, preferText: String) {
        // 按语言名称查出语言代码
        val languageName = if (preferText == item.sourceWord) item.sourceLanguage else item.targetLanguage
        // Text equal to sourceWord uses sourceLanguage; any other text, even text matching neither
        // word, uses targetLanguage.
        val languageTag = getLanguageTag(languageName)

        KLog.i("$TAG: 播放单词 - 文本: $preferText, 语言名称: $languageName, 语言代码: $languageTag")
        speakSentence(context, preferText, languageTag)
    }

    /** 停止播放 */
    fun stop() {
        // Both engines are stopped, because either one may be playing.
        MinimaxTtsClient.stop()
        TTSManager.stop()
    }
    
    /**
     * 彻底释放所有资源
     */
    fun release() {
        MinimaxTtsClient.release()
        TTSManager.release()
    }
}
