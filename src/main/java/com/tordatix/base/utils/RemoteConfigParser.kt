/*
 * Turns configInfo JSON text into a two-level map: block key to entry key to string value.
 * `parseConfigInfo` walks the top-level array and hands each block's value to `parseBlockEntries`.
 * That function accepts either an entry array or a string that itself contains such JSON.
 * `parseEntryArray` collects key/value objects, and `parseValue` reduces each value to a single
 * string. Malformed elements are skipped one by one, while any exception aborts the whole parse
 * and yields an empty map.
 */
package com.tordatix.base.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tordatix.log.KLog

/**
 * 解析接口下发的 configInfo（JSON 字符串）。
 *
 * 格式：`[{"key":"common_config","value":[{"key":"ad_close","value":["1","1"]}]}]`
 *
 * value 为数组时取第一项；若两项不一致则记录日志。
 */
object RemoteConfigParser {

    private const val TAG = "RemoteConfig"

    private fun parseBlockEntries(valueEl: JsonElement): Map<String, String> {
        val entries = mutableMapOf<String, String>()

        // Any other value shape, such as an object or a number, leaves the block as an empty map.
        if (valueEl.isJsonArray) {
            parseEntryArray(valueEl.asJsonArray, entries)
        } else if (valueEl.isJsonPrimitive && valueEl.asJsonPrimitive.isString) {
            // 兼容远端把配置再包一层字符串
            JsonParser.parseString(valueEl.asString).takeIf { it != valueEl }?.let { parseBlockEntries(it) }
                ?.forEach { (key, value) -> entries[key] = value }
        }

        return entries
    }

    private fun parseEntryArray(array: JsonArray, entries: MutableMap<String, String>) {
        array.forEach { element ->
            if (!element.isJsonObject) return@forEach
            val obj = element.asJsonObject
            // An object without a "key" is skipped. A repeated key overwrites the earlier entry,
            // so the last one wins.
            val key = obj.get("key")?.takeIf { it.isJsonPrimitive }?.asString ?: return@forEach
            entries[key] = parseValue(key, obj.get("value"))
        }
    }

    private fun parseValue(key: String, valueEl: JsonElement?): String {
        if (valueEl == null || valueEl.isJsonNull) return ""

        if (valueEl.isJsonArray) {
            val list = valueEl.asJsonArray
                .mapNotNull { if (it.isJsonPrimitive) it.asString else null }
            // Only the first two items are compared; a third item is never checked.
            if (list.size >= 2 && list[0] != list[1]) {
                KLog.i("$TAG $key 仍是双值，已不区分流量，使用第一项=${list[0]}")
            }
            return list.firstOrNull().orEmpty()
        }

        // Numbers and booleans come back as their text form, for example 1 becomes "1".
        if (valueEl.isJsonPrimitive) return valueEl.asString
        return ""
    }

    /**
     * 解析 configInfo 字符串。
     *
     * @return block key -> (entry key -> value)
     */
    fun parseConfigInfo(json: String): Map<String, Map<String, String>> {
        // Blank input returns an empty map without logging an error.
        if (json.isBlank()) return emptyMap()

        return runCatching {
            val blocks = mutableMapOf<String, Map<String, String>>()
            // If the top-level JSON is not an array, this throws; the exception is caught below
            // and the result is an empty map.
            val array = JsonParser.parseString(json).asJsonArray

            array.forEach { blockEl ->
                if (!blockEl.isJsonObject) return@forEach
                val blockObj = blockEl.asJsonObject
                // The block key must be a primitive. A repeated block key replaces the earlier
                // block entirely.
                val blockKey = blockObj.get("key")?.takeIf { it.isJsonPrimitive }?.asString ?: return@forEach
                val valueEl = blockObj.get("value") ?: return@forEach
                blocks[blockKey] = parseBlockEntries(valueEl)
            }

            blocks
        }.getOrElse { e ->
            KLog.e("$TAG 解析 configInfo 失败: ${e.message}")
            // On failure the caller gets the same empty map as for blank input, so stored blocks
            // are cleared rather than kept.
            emptyMap()
        }
    }
}
