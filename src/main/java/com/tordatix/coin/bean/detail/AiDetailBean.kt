/*
 * Holds one translated word entry; every field is nullable, and category gets its default label
 * only when the argument is omitted, not when null is passed.
 */
package com.tordatix.coin.bean.detail

data class AiDetailBean(
    val sourceLanguage: String?,
    val targetLanguage: String?,
    val sourceWord: String?,
    val translatedWord: String?,
    val phonetic: String?,
    val note: String?,
    val audioPath: String?,
    val category: String? = "其他"
)
