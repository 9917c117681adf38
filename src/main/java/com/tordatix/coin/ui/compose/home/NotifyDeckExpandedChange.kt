/*
 * Reports the deck as expanded for every stage except Feed.
 */
package com.tordatix.coin.ui.compose.home

internal suspend fun notifyDeckExpandedChange(
    onDeckExpandedChange: (Boolean) -> Unit,
    stage: HomeDeckStage
) {
    onDeckExpandedChange(stage != HomeDeckStage.Feed)
}
