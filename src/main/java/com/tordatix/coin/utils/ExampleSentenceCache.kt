/*
 * Caches example sentences as one small JSON file per MD5 key, built from the word, word language
 * and translation language. getCachedExamples and saveToCache each rebuild the same key and file
 * path, so toJson and parseFromJson must keep matching formats. Read and write errors are logged
 * and swallowed, so an unreadable file behaves like a cache miss.
 */
package com.tordatix.coin.utils

import com.tordatix.coin.bean.example.ExampleSentenceItem
import com.tordatix.log.KLog
import com.tordatix.utils.Utils
import java.io.File
import java.security.MessageDigest
import org.json.JSONArray
import org.json.JSONObject

/**
 * 例句缓存工具类
 * 管理例句的本地缓存
 */
object ExampleSentenceCache {

    private const val TAG = "ExampleSentenceCache"
    private const val CACHE_DIR = "cache/example_cache"

    /**
     * 获取缓存目录
     */
    private fun getCacheDir(): File {
        // 优先使用外部存储目录（/sdcard/Android/data/包名/files/）
        // 如果外部存储不可用，则使用内部存储目录
        val externalFilesDir = Utils.app.getExternalFilesDir(null)
        // Files go under the app's external files directory when it exists, otherwise under its
        // internal cache directory; the folder is created on any call that finds it missing.
        val baseDir = if (externalFilesDir != null) {
            File(externalFilesDir, CACHE_DIR)
        } else {
            File(Utils.app.cacheDir, CACHE_DIR)
        }
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        return baseDir
    }

    /**
     * 获取缓存文件路径
     */
    private fun getCacheFile(key: String): File {
        return File(getCacheDir(), "$key.json")
    }

    private fun md5(input: String): String {
        // Each digest byte becomes two lowercase hex digits, giving a 32-character file name.
        return MessageDigest.getInstance("MD5")
            .digest(input.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * 生成缓存key（MD5）
     * @param word 单词
     * @param wordLanguage 单词语言
     * @param translationLanguage 翻译语言
     */
    fun generateKey(word: String, wordLanguage: String, translationLanguage: String): String {
        // Parts are joined with underscores, e.g. apple, en, zh hashes the text apple_en_zh.
        return md5("${word}_${wordLanguage}_$translationLanguage")
    }

    /**
     * 读取缓存
     * @param word 单词
     * @param wordLanguage 单词语言
     * @param translationLanguage 翻译语言
     * @return 缓存的例句列表，如果没有缓存则返回 null
     */
    fun getCachedExamples(
        word: String,
        wordLanguage: String,
        translationLanguage: String
    ): List<ExampleSentenceItem>? {
        val key = generateKey(word, wordLanguage, translationLanguage)
        val cacheFile = getCacheFile(key)
        // An empty file counts as a miss just like an absent one.
        if (!cacheFile.exists() || cacheFile.length() == 0L) {
            KLog.i("$TAG: 缓存未命中 - word: $word")
            return null
        }
        return try {
            val json = cacheFile.readText()
            val examples = parseFromJson(json)
            KLog.i("$TAG: 缓存命中 - word: $word, 例句数: ${examples.size}")
            examples
        } catch (e: Exception) {
            KLog.e("$TAG: 读取缓存失败", e)
            null
        }
    }

    /**
     * 保存缓存
     * @param word 单词
     * @param wordLanguage 单词语言
     * @param translationLanguage 翻译语言
     * @param examples 例句列表
     */
    fun saveToCache(
        word: String,
        wordLanguage: String,
        translationLanguage: String,
        examples: List<ExampleSentenceItem>
    ) {
        // Empty lists are never written, so a word with no examples keeps missing the cache.
        if (examples.isEmpty()) {
            KLog.i("$TAG: 例句为空，不缓存")
            return
        }
        val key = generateKey(word, wordLanguage, translationLanguage)
        val cacheFile = getCacheFile(key)
        try {
            // writeText replaces any earlier file with the same key.
            cacheFile.writeText(toJson(examples))
            KLog.i("$TAG: 保存缓存 - word: $word, 例句数: ${examples.size}")
        } catch (e: Exception) {
            KLog.e("$TAG: 保存缓存失败", e)
        }
    }

    private fun parseFromJson(json: String): List<ExampleSentenceItem> {
        val arr = JSONArray(json)
        // getString throws when a field is absent, and getCachedExamples turns that into null.
        return (0 until arr.length()).map { i ->
            val obj = arr.getJSONObject(i)
            ExampleSentenceItem(
                sentence = obj.getString("sentence"),
                translation = obj.getString("translation")
            )
        }
    }

    private fun toJson(examples: List<ExampleSentenceItem>): String {
        return JSONArray().apply {
            examples.forEach { e ->
                put(JSONObject().apply {
                    put("sentence", e.sentence)
                    put("translation", e.translation)
                })
            }
        }.toString()
    }
}
