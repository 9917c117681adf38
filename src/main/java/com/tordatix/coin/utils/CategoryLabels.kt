/*
 * Maps stored category values to stable English keys and reads localized labels from string
 * resources. normalize is the hub: display, isOther, storageKeysFor and whereClause all pass
 * through it. As a result, legacy Chinese labels, case variants and blank values resolve to one
 * key before any lookup or query is built.
 */
package com.tordatix.coin.utils

import android.content.Context

import com.tordatix.coin.R

/**
 * 分类的稳定内部标识 (= 英文翻译)。逻辑与存储都基于这个 key，
 * 显示文本按当前语言从资源读取。同时兼容旧版本用中文存储的分类。
 */
object CategoryLabels {

    const val KEY_OTHER = "other"

    /** 固定分类 key。 */
    val KEYS = listOf(
        "food", "animal", "transport", "daily", "clothes", "electronics", "plant",
        "building", "nature", "stationery", "furniture", "sport", "instrument", KEY_OTHER
    )

    /** 旧版本中文标签 -> key。 */
    private val LEGACY_ZH_TO_ID = mapOf(
        "食物" to "food", "动物" to "animal", "交通工具" to "transport", "日用品" to "daily",
        "服饰" to "clothes", "电子产品" to "electronics", "植物" to "plant", "建筑" to "building",
        "自然" to "nature", "文具" to "stationery", "家具" to "furniture", "运动" to "sport",
        "乐器" to "instrument", "其他" to KEY_OTHER
    )

    private val RES = mapOf(
        "food" to R.string.category_food, "animal" to R.string.category_animal,
        "transport" to R.string.category_transport, "daily" to R.string.category_daily,
        "clothes" to R.string.category_clothes, "electronics" to R.string.category_electronics,
        "plant" to R.string.category_plant, "building" to R.string.category_building,
        "nature" to R.string.category_nature, "stationery" to R.string.category_stationery,
        "furniture" to R.string.category_furniture, "sport" to R.string.category_sport,
        "instrument" to R.string.category_instrument, KEY_OTHER to R.string.category_other
    )

    /** key -> 当前语言的显示文本 (未知 key 原样返回)。 */
    fun display(context: Context, key: String): String {
        val k = normalize(key)
        // Because normalize maps unknown values to other, an unrecognized value such as "xyz"
        // shows the other label.
        return RES[k]?.let { context.getString(it) } ?: key
    }

    fun isOther(raw: String?): Boolean = normalize(raw) == KEY_OTHER

    /** 把任意存储值 (旧中文 / 大小写变体 / key) 归一为稳定 key。空或未知 -> other。 */
    fun normalize(raw: String?): String {
        val s = raw?.trim().orEmpty()
        if (s.isEmpty()) return KEY_OTHER
        // Checks an exact key first, then the legacy table, then lowercase; "Food " trims to
        // "Food", which is neither a key nor a legacy label, so it lowercases to "food".
        if (s in KEYS) return s
        LEGACY_ZH_TO_ID[s]?.let { return it }
        val lower = s.lowercase()
        if (lower in KEYS) return lower
        return KEY_OTHER
    }

    /**
     * 返回与该分类等价的所有存储值：稳定 key 加上旧版本遗留的中文标签。
     */
    fun storageKeysFor(raw: String?): List<String> {
        val key = normalize(raw)
        // Collects every legacy label mapped to this key; for "food" the result is the key
        // followed by its one Chinese label.
        val legacy = LEGACY_ZH_TO_ID.filterValues { it == key }.keys
        return (listOf(key) + legacy).distinct()
    }

    /** 固定分类在数据库里的 SQL 条件(含旧版本中文存储)。 */
    fun whereClause(raw: String?): Pair<String, Array<String>> {
        val values = storageKeysFor(raw)
        // One placeholder per stored value, bound in the same order as the returned argument
        // array.
        val clauses = values.map { "category = ?" }.toMutableList()
        // Other also matches null and empty categories, because normalize treats blanks as other.
        // These extra clauses have no placeholders, so the argument count still equals the number
        // of "?" marks.
        if (isOther(raw)) {
            clauses += "category IS NULL"
            clauses += "category = ''"
        }
        return clauses.joinToString(" OR ") to values.toTypedArray()
    }
}
