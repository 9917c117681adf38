package com.tordatix.coin.db

import org.litepal.crud.LitePalSupport

/**
 * 用户保存的单词/录音记录
 * 可添加：发音、词性/分类、备注、图片路径、录音路径等
 */
data class ClothesDB(
    val sourceLanguage: String,
    val targetLanguage: String,
    val sourceWord: String,
    val translatedWord: String,
    val phonetic: String = "",
    val note: String = "",
    val imagePath: String = "",
    val clipPath: String = "",
    val audioPath: String = "",
    val createTime: Long,
    var reviewCount: Int = 0,
    var lastReviewTime: Long = 0,
    var nextReviewTime: Long = 0,   // 下次复习时间
    var masteryLevel: Int = 0,       // 掌握等级
    val category : String = "other"
) : LitePalSupport()
