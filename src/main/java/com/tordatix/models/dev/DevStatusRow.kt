package com.tordatix.models.dev

import androidx.annotation.ColorInt

/**
 * 状态页的一行：标题 + 当前状态值。
 *
 * [value] 用人话描述，而不是原始键值。
 */
data class DevStatusRow(
    val title: String,
    val value: String,
    @ColorInt val valueColor: Int? = null,
    val navigable: Boolean = false,
)
