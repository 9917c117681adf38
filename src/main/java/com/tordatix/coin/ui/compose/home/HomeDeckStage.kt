/*
 * Models which of three mutually exclusive home screens shows: the feed, a chosen deck's grid, or
 * detail.
 */
package com.tordatix.coin.ui.compose.home

/**
 * 首页阶段状态：Feed、Grid、Detail 三者互斥。
 */
internal sealed interface HomeDeckStage {
    data object Feed : HomeDeckStage
    data class Grid(val deck: HomeDeckSelection) : HomeDeckStage
    data class Detail(
        val deck: HomeDeckSelection,
        val initialCreateTime: Long
    ) : HomeDeckStage
}
