package com.tordatix.coin.db

import org.litepal.crud.LitePalSupport

/**
 * 干扰词表 — 存储每个语言+分类下的候选答案词
 */
data class DistractorDB(
    val category: String = "",          // 分类
    val languageCode: String = "",      // 语言代码
    val word: String = "",              // 干扰词
    val createTime: Long = System.currentTimeMillis()
) : LitePalSupport() {

    // 无参构造：所有字段为空，createTime 为 0
    constructor() : this("", "", "", 0L)
}
