/*
 * Turns a photo on disk into a vocabulary card by asking a remote chat-completions model to name
 * its main object. recognize drives the whole flow on the IO dispatcher: loadVisionImage shrinks
 * the picture and encodes it as JPEG, buildPrompt writes instructions for the current native and
 * study languages, requireKey reads the API key from the server's global config, chat posts one
 * text-plus-image message through a shared OkHttp client, and parseBean maps the reply to an
 * AiDetailBean. Every failure along the way is thrown, then caught and returned as a failed
 * Result.
 */
package com.tordatix.coin.utils.ai

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.Gson
import com.tordatix.base.utils.addCommonHeard
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.coin.bean.detail.AiDetailBean
import com.tordatix.coin.constant.LanguageConstant
import com.tordatix.coin.utils.CategoryLabels
import com.tordatix.coin.vm.ShareVM
import com.tordatix.core.request.execute as executeCore
import com.tordatix.core.request.getCoreService
import com.tordatix.http.HttpUtils
import com.tordatix.http.request.addParam
import com.tordatix.log.KLog
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 视觉识图客户端（图生文，JSON 输出）。
 * 通过 chat/completions 以 image_url（base64）多模态请求，思考关闭。
 *
 * API Key 由 [requireKey] 从全局配置读取。
 */
object AiVisionClient {

    private const val TAG = "AiVisionClient"
    private const val CHAT_URL = "https://api.deepseek.com/chat/completions"
    private const val MODEL = "deepseek-flash"
    /** Deepseek API Key   字段：system-info/system/config/page */
    private const val API_KEY_CONFIG = "key.deepseek.cap.word"
    /**
     * Media type for the serialized request payload that chat posts.
     */
    private val JSON = "application/json; charset=utf-8".toMediaType()

    /** 识图前降采样的最长边上限（像素）。 */
    private const val VISION_MAX_EDGE = 1280

    /**
     * Built on first use and shared by every call; reads and writes get twice the connect timeout
     * because image uploads and model replies can be slow.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    /** 视觉识图 prompt：动态使用 native / target 语言。 */
    internal fun buildPrompt(): String {
        // Languages are read again on every call, so a prompt always matches the current settings,
        // and parseBean tags the result with the same pair.
        val (native, target) = currentLanguages()
        val nativeLabel = languageLabel(native)
        val targetLabel = languageLabel(target)
        val targetRules = targetLanguageGuidance(target)

        return """
        You are a vocabulary tutor. Identify the main object in the image and reply with ONLY a JSON object (no markdown):
        {
          "sourceWord": "<everyday object name in native language: $nativeLabel>",
          "translatedWord": "<everyday object name in study language: $targetLabel>",
          "phonetic": "<pronunciation of translatedWord, or empty>",
          "note": "<one short objective note or learning tip in $nativeLabel, <= 20 chars, or empty>",
          "category": "<one of: ${categoryHint()}>"
        }
        Rules:
        - Native language is $nativeLabel; study language is $targetLabel. Never swap sourceWord and translatedWord. If both languages are the same, write the same word in both fields.
        - Express the same everyday concept naturally in each language (1-3 words); do not translate word-for-word.
        - Keep only the core noun needed to identify the category. Omit color, material, quantity, position, or packaging details unless essential; put such context in note if helpful.
        - Brands, logos, store names, model numbers, and package text are clues only—never put them in sourceWord, translatedWord, or phonetic unless the object itself is a proper noun (e.g. output "takeaway cup", not "Starbucks cup").
        - Containers vs contents: if the object is a cup, bottle, box, or package and its contents are clearly identifiable, name the contents (e.g. "coffee", "milk"); only name the container if it is empty, unclear, or itself the clear focus.
        $targetRules
        - Ignore the background, white/transparent cutout padding, color cast, and whether the photo is monochrome. Do not answer Sky, Toy, Food, or Monochrome unless that is truly the object.
        """.trimIndent()
    }

    /**
     * Lists the allowed category keys separated by " / ", so the model is asked to choose from the
     * same set that parseBean later normalizes.
     */
    private fun categoryHint(): String = CategoryLabels.KEYS.joinToString(" / ")

    /**
     * Only en, ja, ko and zh get script-specific phonetic rules; any other study-language code
     * falls back to the generic IPA rule.
     */
    private fun targetLanguageGuidance(targetCode: String): String = when (targetCode) {
        "en" -> "- Study language (English): lowercase common noun (singular unless clearly plural), no leading a/an/the; phonetic must be standard IPA wrapped in /.../ covering the entire translatedWord."
        "ja" -> "- Study language (Japanese): natural everyday Japanese word; phonetic must be the full hiragana reading (or romaji if already kana) covering the entire translatedWord."
        "ko" -> "- Study language (Korean): natural everyday Korean noun; phonetic must be Revised Romanization or IPA covering the entire translatedWord."
        "zh" -> "- Study language (Chinese): Simplified Chinese core noun without measure words; phonetic must be Mandarin Pinyin with tone marks separated by spaces (no slashes, no IPA)."
        else -> "- Study language: natural everyday singular common noun; phonetic must be standard IPA wrapped in /.../ (or empty if unsure) covering the entire translatedWord."
    }

    /**
     * 发送单条 user 消息（content 可为多模态数组：text + image_url），
     * 返回首个 choice 的文本内容。
     */
    @Throws(IOException::class, JSONException::class)
    internal fun chat(content: Any, maxTokens: Int, apiKey: String): String {
        // One user message with no history; max_tokens bounds the reply length, and thinking is
        // sent as disabled.
        val payload = JSONObject()
            .put("model", MODEL)
            .put("messages", JSONArray().put(JSONObject().put("role", "user").put("content", content)))
            .put("max_tokens", maxTokens)
            .put("thinking", JSONObject().put("type", "disabled"))
        val req = Request.Builder()
            .url(CHAT_URL)
            .header("Authorization", "Bearer $apiKey")
            .post(payload.toString().toRequestBody(JSON))
            .build()
        // execute throws on any non-2xx status, so parsing here only ever sees a successful body.
        val body = execute(req)
        val json = JSONObject(body)
        val choices = json.getJSONArray("choices")
        // Only the first choice is used; a missing choices array or message object throws
        // JSONException.
        val message = choices.getJSONObject(0).getJSONObject("message")
        val content = message.textOf("content")
        // textOf yields an empty string when content is absent or null, so this rejects both
        // missing and whitespace-only replies with an IllegalStateException.
        if (content.isNullOrBlank()) error("Empty")
        return content
    }

    private fun execute(req: Request): String {
        // The body is read before the status check so that the thrown message can quote up to 180
        // characters and the log up to 300; use closes the response on every path.
        client.newCall(req).execute().use { resp ->
            val body = resp.body?.string().orEmpty()
            if (!resp.isSuccessful) {
                KLog.e("AiVisionClient: HTTP ${resp.code} ${body.take(300)}")
                error("HTTP ${resp.code}: ${body.take(180)}")
            }
            return body
        }
    }

    /**
     * Cuts from the first '{' to the last '}', so fenced or chatty output such as "```json {...}
     * ```" reduces to the bare object; without a valid pair it returns the trimmed text, and
     * JSONObject then throws.
     */
    private fun extractJson(raw: String): String {
        val s = raw.trim()
        val start = s.indexOf('{')
        val end = s.lastIndexOf('}')
        return if (start >= 0 && end > start) s.substring(start, end + 1) else s
    }

    /**
     * Base64 payload without line breaks plus its MIME type; recognize joins them into a data URL.
     */
    data class VisionImage(val base64: String, val mime: String)

    private fun currentLanguages(): Pair<String, String> {
        /**
         * A null or blank setting falls back to the ShareVM defaults, so a label lookup always
         * gets a code.
         */
        val native = ShareVM.nativeLanguage.value?.takeIf { it.isNotBlank() } ?: ShareVM.NATIVE_LANGUAGE_DEF
        val target = ShareVM.targetLanguage.value?.takeIf { it.isNotBlank() } ?: ShareVM.TARGET_LANGUAGE_DEF
        return native to target
    }

    /**
     * Falls back to the raw code when the language map has no entry for it.
     */
    private fun languageLabel(code: String): String =
        LanguageConstant.TRANSLATE_LANGUAGE_MAP.find { it.target == code }?.name ?: code

    /**
     * 读图并按 2 的幂降采样，使最长边不超过 [VISION_MAX_EDGE]，再编码为 JPEG base64。
     */
    internal fun loadVisionImage(path: String): VisionImage {
        // 1) 只解码边界，算 inSampleSize（取 2 的幂）
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds only outWidth/outHeight are filled and no pixels are allocated;
        // an unreadable file leaves them non-positive.
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) error("Bad image")
        var sample = 1
        val longEdge = maxOf(bounds.outWidth, bounds.outHeight)
        // Doubles until the reduced long edge fits: for 4000×3000, 4000/1 and 4000/2 exceed 1280,
        // 4000/4 = 1000 does not, so sample = 4 and the decoded size is about 1000×750.
        while (longEdge / sample > VISION_MAX_EDGE) sample *= 2

        // 2) 按采样率真正解码
        var bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: error("Bad image")
        // 带透明通道的图先铺白底，再编码为 JPEG。
        if (bitmap.hasAlpha()) {
            // JPEG has no alpha, so the image is composited over white; transparent cutout areas
            // become the white padding that the prompt tells the model to ignore.
            val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            canvas.drawColor(Color.WHITE)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            // The source bitmap is freed once copied; only the opaque copy continues.
            bitmap.recycle()
            bitmap = out
        }

        val bytes = ByteArrayOutputStream().use { baos ->
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos)) error("Encode")
            baos.toByteArray()
        }
        // Pixels are released right after encoding because only the bytes are needed from here on.
        bitmap.recycle()
        // NO_WRAP keeps the string on one line, as a data URL requires.
        val b64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        return VisionImage(b64, "image/jpeg")
    }

    internal fun parseBean(content: String): AiDetailBean {
        val json = JSONObject(extractJson(content))
        val (native, target) = currentLanguages()
        // Missing or blank fields become null rather than empty strings.
        fun s(k: String): String? = json.textOf(k).ifBlank { null }
        // A missing category defaults to "other" before normalization; the positional null fills
        // the bean field that the model does not supply.
        return AiDetailBean(
            sourceLanguage = native,
            targetLanguage = target,
            sourceWord = s("sourceWord"),
            translatedWord = s("translatedWord"),
            phonetic = s("phonetic"),
            note = s("note"),
            null,
            category = CategoryLabels.normalize(json.optString("category", "other")),
        )
    }

    /** 读 Deepseek API Key */
    internal suspend fun requireKey(): String {
        // Fetches the first page of at most 100 global config records, so only a key among those
        // records can be found.
        val configReq = HttpUtils.get("system-info/system/config/page")
            .addCommonHeard()
            .addParam("pageNum", 1)
            .addParam("pageSize", 100)
        val configBody = configReq.executeCore(getCoreService()).body()?.string()
            ?: error("Empty global config response")

        // 解析返回的 JSON 数据
        val type: Type = object : TypeToken<BaseResponse<GlobalConfigPage>>() {}.type
        // The type token keeps the generic BaseResponse<GlobalConfigPage> type at runtime so Gson
        // can build the nested records.
        val baseResponse: BaseResponse<GlobalConfigPage> = Gson().fromJson(configBody, type)
        // A response that is not successful throws with the server code instead of returning null.
        val global: GlobalConfigPage? = if (baseResponse.isSuccess) {
            baseResponse.result
        } else {
            error("Global config request failed: ${baseResponse.code}")
        }

        // The value is trimmed, and an absent record, a null value or a blank value all end in the
        // same missing-config error.
        val apiKey = global?.records.orEmpty().find { it.configKey == API_KEY_CONFIG }?.configValue?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?: error("Missing global config: $API_KEY_CONFIG")
        return apiKey
    }

    /** 识别图片主体，返回单词卡信息；在 IO 线程执行。 */
    suspend fun recognize(imagePath: String): Result<AiDetailBean> = withContext(Dispatchers.IO) {
        // runCatching turns every exception, including the IllegalStateException from error(),
        // into Result.failure.
        runCatching {
            // The image is prepared before any network call, so a bad file fails without fetching
            // the key.
            val img = loadVisionImage(imagePath)
            val dataUrl = "data:${img.mime};base64,${img.base64}"
            val content = JSONArray()
                .put(JSONObject().put("type", "text").put("text", buildPrompt()))
                .put(
                    JSONObject().put("type", "image_url").put(
                        "image_url",
                        JSONObject().put("url", dataUrl).put("detail", "low"),
                    )
                )
            // The key is fetched again from the server on every recognition; nothing is cached
            // here.
            val apiKey = requireKey()
            parseBean(chat(content, 400, apiKey))
        }
    }

    /**
     * 全局配置分页响应。
     */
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
