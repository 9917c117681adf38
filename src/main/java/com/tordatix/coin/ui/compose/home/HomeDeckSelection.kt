package com.tordatix.coin.ui.compose.home

import androidx.compose.ui.graphics.Color
import com.tordatix.coin.db.ClothesDB

/** 首页卡包选中数据，承接 Grid / Detail 两阶段。 */
internal data class HomeDeckSelection(
    val sharedKey: String,
    val title: String,
    val cardColor: Color,
    val categoryName: String? = null,
    val dateStartMillis: Long? = null,
    val words: List<ClothesDB>
)
