/*
 * Turns the user's collected word stickers into a short two-speaker practice dialogue written by a
 * chat-completions model. generate normalizes up to five words and builds a cache key from the two
 * language settings and the sorted words. It returns a cached result unless a refresh is forced.
 * On a miss it fetches the API key from the remote config page, posts the prompt and takes the
 * first choice's message content. parseResult then turns that content into dialogue lines, adding
 * highlights where the model left them out. Every failure, including missing config, ends up as a
 * failed Result.
 */
package com.tordatix.coin.utils.ai

import androidx.annotation.Keep
import com.google.gson.Gson
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.coin.bean.story.StoryDialogueLine
import com.tordatix.coin.bean.story.StoryDialogueResult
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.vm.ShareVM
import com.tordatix.core.request.execute
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.gson.reflect.TypeToken
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * AI 真实生活对话客户端。
 *
 * 使用 DeepSeek Chat Completions，把用户今天拍到的实物单词串联成一段地道日常双人对话。
 * API Key 从云端全局配置拉取，仅驻留内存；单词集合不变时直接复用缓存。
 */
object StoryDialogueClient {

    private const val TAG = "StoryDialogueClient"
    private const val CHAT_URL = "https://api.deepseek.com/chat/completions"
    private const val MODEL = "deepseek-chat"
    private const val API_KEY_CONFIG = "key.deepseek.cap.word"

    private val JSON = "application/json; charset=utf-8".toMediaType()
    private val gson = Gson()
    /**
     * Built lazily, so calls answered from the cache never create the client. Reads may take up to
     * 45 seconds.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    /** 缓存键 → 结果 */
    private val cache = ConcurrentHashMap<String, StoryDialogueResult>()

    suspend fun generate(
        words: List<ClothesDB>,
        forceRefresh: Boolean = false
    ): Result<StoryDialogueResult> = withContext(Dispatchers.IO) {
        runCatching {
            // Each word is the translatedWord, or the sourceWord when that is blank. Items
            // translated as "Apple", as blank with source "desk", and as "Apple" again give
            // ["Apple", "desk"]. distinct is case-sensitive, and only the first five survive.
            val wordList = words
                .map { it.translatedWord.ifBlank { it.sourceWord }.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
                .take(5)
            // An empty list fails the Result before any network call.
            require(wordList.isNotEmpty()) { "暂无可用的单词贴纸" }

            val targetCode = ShareVM.targetLanguage.value?.takeIf { it.isNotBlank() }
                ?: ShareVM.TARGET_LANGUAGE_DEF
            val nativeCode = ShareVM.nativeLanguage.value?.takeIf { it.isNotBlank() }
                ?: ShareVM.NATIVE_LANGUAGE_DEF
            // Sorting makes the key independent of word order: ["desk", "apple"] and ["apple",
            // "desk"] both give "targetCode|nativeCode|apple,desk".
            val cacheKey = "$targetCode|$nativeCode|${wordList.sorted().joinToString(",")}"

            if (!forceRefresh) {
                // The cache check runs before the key fetch, so a hit costs no network at all.
                // forceRefresh skips the check, but its fresh result still overwrites the entry.
                cache[cacheKey]?.let { return@runCatching it }
            }

            val prompt = buildPrompt(wordList, languageName(targetCode), languageName(nativeCode))
            // The key is fetched on every cache miss and held only in this local.
            val apiKey = requireDeepSeekKey()

            // response_format asks for a JSON object. A forced refresh raises temperature from 0.7
            // to 0.95, making a regenerated dialogue more likely to differ.
            val body = JSONObject()
                .put("model", MODEL)
                .put("response_format", JSONObject().put("type", "json_object"))
                .put(
                    "messages",
                    JSONArray().put(
                        JSONObject().put("role", "user").put("content", prompt)
                    )
                )
                .put("max_tokens", 900)
                .put("temperature", if (forceRefresh) 0.95 else 0.7)
                .toString()

            val request = Request.Builder()
                .url(CHAT_URL)
                .header("Authorization", "Bearer $apiKey")
                .post(body.toRequestBody(JSON))
                .build()

            // The body is read before the status check so the error log can include its first 200
            // characters. use closes the response on both paths.
            val raw = client.newCall(request).execute().use { resp ->
                val txt = resp.body?.string().orEmpty()
                if (!resp.isSuccessful) {
                    KLog.e("$TAG: HTTP ${resp.code} ${txt.take(200)}")
                    error("生成对话失败（HTTP ${resp.code}）")
                }
                txt
            }

            // A missing choices array or message throws. A missing content yields an empty string,
            // which parseResult then rejects.
            val content = JSONObject(raw)
                .getJSONArray("choices")
                .getJSONObject(0)
                .getJSONObject("message")
                .optString("content")

            parseResult(content, wordList).also { cache[cacheKey] = it }
        }
    }

    private fun buildPrompt(
        words: List<String>,
        targetLangName: String,
        nativeLangName: String
    ): String = """
你是一位擅长生活化口语教学的语言教练。
请将以下用户今天刚拍到的实物单词自然串联起来，创作一段 4 到 6 句的真实日常双人微对话（人物 A 和 人物 B 交替对话）。

必须包含的单词：[${words.joinToString(", ")}]
对话正文语言：$targetLangName
翻译与场景标题语言：$nativeLangName

要求：
1. 场景要贴近日常生活（如咖啡馆、办公室、家中、旅行等），口语自然地道，每句简短易跟读（8~18 词）。
2. 尽可能把所有给定单词都自然融入对话中。
3. 严格只返回 JSON 对象，不要附加任何 markdown 或解释文字，格式如下：
{
  "sceneTitle": "简短有画面感的场景标题（$nativeLangName，4~10字）",
  "sceneSubtitle": "一句话介绍场景背景（$nativeLangName）",
  "lines": [
    {
      "speaker": "A",
      "text": "$targetLangName 对话句子",
      "translation": "$nativeLangName 翻译",
      "highlightWords": ["本句中用到的目标词"]
    }
  ]
}
""".trimIndent()

    /**
     * Matches the code case-insensitively against each entry's target. When nothing matches, the
     * code itself is returned, so the prompt always gets a language label.
     */
    private fun languageName(code: String): String {
        return LanguageConstant.TRANSLATE_LANGUAGE_MAP
            .firstOrNull { it.target.equals(code, ignoreCase = true) }
            ?.name
            ?: code
    }

    private fun parseResult(
        rawContent: String,
        fallbackWords: List<String>
    ): StoryDialogueResult {
        val trimmed = rawContent.trim()
        val start = trimmed.indexOf('{')
        val end = trimmed.lastIndexOf('}')
        // Keeps only the span from the first '{' to the last '}', so code fences or prose around
        // the JSON are dropped. Without such a pair the whole text is tried, and JSONObject
        // throws.
        val jsonText = if (start >= 0 && end > start) trimmed.substring(start, end + 1) else trimmed

        val obj = JSONObject(jsonText)
        // Blank titles fall back to fixed defaults, so a result always has a heading and subtitle.
        val sceneTitle = obj.textOf("sceneTitle").ifBlank { "今日贴纸情景对话" }
        val sceneSubtitle = obj.textOf("sceneSubtitle")
            .ifBlank { "用你刚收集的词，练一段地道日常口语" }
        val linesArr = obj.optJSONArray("lines") ?: JSONArray()

        val lines = ArrayList<StoryDialogueLine>(linesArr.length())
        for (i in 0 until linesArr.length()) {
            // Non-object entries and blank lines are skipped instead of failing the whole
            // dialogue.
            val item = linesArr.optJSONObject(i) ?: continue
            val text = item.textOf("text").trim()
            if (text.isEmpty()) continue
            // Any speaker other than "B" (any case) becomes "A", so every line carries one of
            // exactly two labels.
            val speaker = if (item.optString("speaker").equals("B", true)) "B" else "A"
            val translation = item.textOf("translation").trim()
            val highlightsArr = item.optJSONArray("highlightWords")
            val highlights = mutableListOf<String>()
            if (highlightsArr != null) {
                for (j in 0 until highlightsArr.length()) {
                    val w = highlightsArr.optString(j).trim()
                    if (w.isNotEmpty()) highlights.add(w)
                }
            }
            // 兜底：若模型未标注高亮词，按本句是否包含给定词补齐
            if (highlights.isEmpty()) {
                // This is a substring match, so for the word "cup" a line containing "cupboard"
                // also highlights "cup".
                fallbackWords.forEach { w ->
                    if (text.contains(w, ignoreCase = true)) highlights.add(w)
                }
            }
            lines.add(StoryDialogueLine(speaker, text, translation, highlights))
        }

        // If every entry was skipped, the call fails rather than returning an empty dialogue.
        require(lines.isNotEmpty()) { "未生成有效对话内容" }
        return StoryDialogueResult(sceneTitle, sceneSubtitle, lines)
    }

    /**
     * Requests the first page of up to 100 global config records with the common headers. It
     * returns the trimmed value whose key equals API_KEY_CONFIG. A null body, a non-success code,
     * no matching record or a blank value each throw with a distinct message.
     */
    private suspend fun requireDeepSeekKey(): String {
        val request = HttpUtils.get("system-info/system/config/page")
            .addCommonHeard()
            .addParam("pageNum", 1)
            .addParam("pageSize", 100)
        val response = request.execute(getCoreService())
        val json = response.body()?.string() ?: error("无法获取云端配置")
        val type = object : TypeToken<BaseResponse<GlobalConfigPage>>() {}.type
        val config: BaseResponse<GlobalConfigPage> = gson.fromJson(json, type)
        check(config.isSuccess) { "云端配置拉取失败: ${config.code}" }
        return config.result
            ?.records
            .orEmpty()
            .firstOrNull { it.configKey == API_KEY_CONFIG }
            ?.configValue
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: error("未配置 $API_KEY_CONFIG")
    }

    @Keep
    data class GlobalConfigPage(
        val records: List<GlobalConfigItem>? = null
    )

    @Keep
    data class GlobalConfigItem(
        val configKey: String? = null,
        val configValue: String? = null
    )
}

// optString turns a JSON null into the text "null"; a null field reads as empty instead.
internal fun JSONObject.textOf(key: String): String = if (isNull(key)) "" else optString(key)
