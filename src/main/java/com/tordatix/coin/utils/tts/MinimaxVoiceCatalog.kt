/*
 * Builds a per-language catalog of Minimax TTS voices and keeps the user's voice and speed choices
 * in shared preferences. ensureLoaded parses a bundled JSON asset of male and female entries per
 * language code into one cached map, and it falls back to a small built-in map if the asset is
 * missing or yields nothing. voicesForLanguage, getSelectedVoiceId and getSelectedVoice read that
 * cache, so they load it on demand when given a Context. The remaining helpers map a language tag
 * to a sample phrase or a language-boost name, or turn the stored speed into a label.
 */
package com.tordatix.coin.utils.tts

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.tordatix.coin.bean.tts.MinimaxVoiceOption
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutString
import com.google.gson.reflect.TypeToken
import java.util.Locale

object MinimaxVoiceCatalog {
    private const val TAG = "MinimaxVoiceCatalog"

    private const val ASSET_FILE = "minimax_voices.json"

    @Volatile
    private var loadedCatalog: Map<String, List<MinimaxVoiceOption>>? = null

    /**
     * Every option lies inside the 75–150 percent range that setSpeechSpeed clamps to, so choosing
     * one is stored unchanged apart from float truncation.
     */
    val SPEED_OPTIONS = listOf(0.75f, 0.85f, 1.0f, 1.15f, 1.25f)

    /** Asset missing / parse failed — minimal runnable fallback. */
    private val fallbackVoices = mapOf(
        "en" to listOf(
            MinimaxVoiceOption("English_magnetic_voiced_man", "Ethan", "male", "en"),
            MinimaxVoiceOption("English_expressive_narrator", "Noah", "male", "en"),
            MinimaxVoiceOption("English_Trustworthy_Man", "Caleb", "male", "en"),
            MinimaxVoiceOption("English_Gentle-voiced_man", "Owen", "male", "en"),
            MinimaxVoiceOption("English_radiant_girl", "Chloe", "female", "en"),
        ),
        "zh" to listOf(
            MinimaxVoiceOption("Chinese (Mandarin)_Gentleman", "Linfeng", "male", "zh"),
            MinimaxVoiceOption("Chinese (Mandarin)_News_Anchor", "Suran", "female", "zh"),
        ),
    )

    fun ensureLoaded(context: Context) {
        if (loadedCatalog != null) return
        synchronized(this) {
            if (loadedCatalog != null) return
            try {
                val json = context.applicationContext.assets.open(ASSET_FILE).bufferedReader().use { it.readText() }
                val type = object : TypeToken<Map<String, RawGenderGroup>>() {}.type
                // Gson returns null for an empty document, which becomes an empty map and so
                // leaves the cache unset.
                val raw: Map<String, RawGenderGroup> = Gson().fromJson(json, type) ?: emptyMap()
                val out = mutableMapOf<String, List<MinimaxVoiceOption>>()
                for ((langCode, group) in raw) {
                    val list = mutableListOf<MinimaxVoiceOption>()
                    for (e in group.male.orEmpty()) {
                        // Entries without an id are dropped, and a blank name falls back to the
                        // id, so every option has a usable label.
                        if (e.id.isBlank()) continue
                        list.add(MinimaxVoiceOption(e.id, e.name.ifBlank { e.id }, "male", langCode, e.desc))
                    }
                    for (e in group.female.orEmpty()) {
                        if (e.id.isBlank()) continue
                        list.add(MinimaxVoiceOption(e.id, e.name.ifBlank { e.id }, "female", langCode, e.desc))
                    }
                    if (list.isNotEmpty()) out[langCode] = list
                }
                // An empty result is never cached, so callers keep using fallbackVoices.
                if (out.isNotEmpty()) loadedCatalog = out
            } catch (t: Throwable) {
                // Any failure is only logged, so callers always get fallbackVoices or the English
                // default instead of an exception.
                KLog.e("MinimaxVoiceCatalog: load $ASSET_FILE failed", t)
            }
        }
    }

    @Keep
    data class RawGenderGroup(
        val male: List<RawVoiceEntry>? = null,
        val female: List<RawVoiceEntry>? = null,
    )

    @Keep
    data class RawVoiceEntry(
        val id: String = "",
        val name: String = "",
        val desc: String = "",
    )

    /**
     * Lower-cases and keeps the part before the first '-' or '_', e.g. "zh-Hant_TW" becomes "zh";
     * null or blank gives "en".
     */
    fun normalizeLangCode(languageTag: String?): String {
        val raw = languageTag?.trim()?.lowercase(Locale.ROOT).orEmpty()
        if (raw.isEmpty()) return "en"
        return raw.substringBefore('-').substringBefore('_')
    }

    fun voicesForLanguage(context: Context?, languageTag: String?): List<MinimaxVoiceOption> {
        if (context != null) ensureLoaded(context)
        val catalog = loadedCatalog ?: fallbackVoices
        // An exact region key such as "pt_BR" → "pt-BR" is tried before normalizing, and this
        // match keeps the caller's letter case.
        val full = languageTag?.trim()?.replace('_', '-').orEmpty()
        if (full.isNotEmpty() && catalog.containsKey(full)) {
            return catalog[full].orEmpty()
        }
        val key = normalizeLangCode(languageTag)
        // Unknown languages get the English list, or an empty list if the catalog has no "en".
        return catalog[key] ?: catalog["en"].orEmpty()
    }

    fun getSelectedVoiceId(languageTag: String?, context: Context? = null): String {
        val key = normalizeLangCode(languageTag)
        // Saved choices are keyed by the normalized code, so "en-US" and "en_GB" share one
        // selection.
        val saved = spGetString("sp_constant.minimax_voice_id.$key", "") ?: ""
        if (saved.isNotBlank()) return saved
        // Passing the normalized key skips the region-level match, so the default is the first
        // voice of the base language.
        return voicesForLanguage(context, key).firstOrNull()?.voiceId ?: "English_magnetic_voiced_man"
    }

    fun setSelectedVoiceId(languageTag: String?, voiceId: String) {
        spPutString("sp_constant.minimax_voice_id.${normalizeLangCode(languageTag)}", voiceId)
    }

    fun getSelectedVoice(context: Context?, languageTag: String?): MinimaxVoiceOption {
        val voices = voicesForLanguage(context, languageTag)
        val id = getSelectedVoiceId(languageTag, context)
        // A saved id that is not in the current list falls back to the first voice, then to the
        // hard-coded English voice.
        return voices.firstOrNull { it.voiceId == id }
            ?: voices.firstOrNull()
            ?: MinimaxVoiceOption("English_magnetic_voiced_man", "Ethan", "male", "en")
    }

    fun getSpeechSpeed(): Float {
        // Speed is stored as an integer percent; 115 reads back as 1.15f.
        val stored = spGetInt("sp_constant.minimax_speech_speed", 100).coerceIn(75, 150)
        return stored / 100f
    }

    fun setSpeechSpeed(speed: Float) {
        // The float is scaled and truncated toward zero, then clamped, so 2.0f is stored as 150.
        spPutInt("sp_constant.minimax_speech_speed", (speed * 100).toInt().coerceIn(75, 150))
    }

    fun formatSpeedLabel(speed: Float = getSpeechSpeed()): String =
        String.format(Locale.US, "%.2fx", speed)

    fun samplePhraseForLanguage(languageTag: String?): String {
        return when (normalizeLangCode(languageTag)) {
            "zh" -> "你好，一起学单词吧。"
            "ja" -> "こんにちは、一緒に学びましょう。"
            "ko" -> "안녕하세요, 함께 배워요."
            "es" -> "Hola, mucho gusto."
            "fr" -> "Bonjour, ravi de vous voir."
            "de" -> "Hallo, schön dich zu sehen."
            "it" -> "Ciao, piacere di conoscerti."
            "pt" -> "Olá, prazer em conhecê-lo."
            "ru" -> "Привет, рад тебя видеть."
            else -> "Hello! Nice to meet you."
        }
    }

    /**
     * Unlisted codes return "auto".
     */
    fun resolveLanguageBoost(languageTag: String?): String {
        return when (normalizeLangCode(languageTag)) {
            "zh" -> "Chinese"
            "en" -> "English"
            "ja" -> "Japanese"
            "ko" -> "Korean"
            "es" -> "Spanish"
            "fr" -> "French"
            "de" -> "German"
            "pt" -> "Portuguese"
            "ru" -> "Russian"
            "it" -> "Italian"
            "hi" -> "Hindi"
            "ar" -> "Arabic"
            "id" -> "Indonesian"
            "vi" -> "Vietnamese"
            "th" -> "Thai"
            "tr" -> "Turkish"
            "nl" -> "Dutch"
            "uk" -> "Ukrainian"
            "pl" -> "Polish"
            else -> "auto"
        }
    }
}
