/*
 * Closed set of test-page blocks: a card of rows, a title header, or a standalone View.
 */
package com.tordatix.models.dev

import android.view.View

/**
 * 测试页的一块内容：一组行、一个标题，或单独的 View。
 */
sealed interface DevBlock {
    class Card(val rows: List<DevRow>) : DevBlock
    class Header(val title: String) : DevBlock
    class Loose(val view: View) : DevBlock
}
