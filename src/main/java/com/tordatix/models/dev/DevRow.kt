/*
 * Closed set of developer-page rows: a status row, a navigation row, or an embedded View.
 */
package com.tordatix.models.dev

import android.view.View

/**
 * 调试卡片里的一行：状态行、导航行，或自定义 View。
 */
sealed interface DevRow {
    class Status(val row: DevStatusRow, val onClick: (() -> Unit)?) : DevRow
    class Nav(val title: String, val hint: String, val action: () -> Unit) : DevRow
    class Custom(val view: View) : DevRow
}
