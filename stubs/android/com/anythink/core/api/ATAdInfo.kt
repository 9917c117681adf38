/*
 * Stand-in for the TopOn / AnyThink ad SDK (com.anythink.*): the info of a shown ad. The stand-in
 * shows no ads, so only an empty one is ever made (for a failure callback that takes one).
 */
package com.anythink.core.api

class ATAdInfo {
    val showId: String? = null
    val networkName: String? = null
    val networkPlacementId: String? = null
    val channel: String? = null
    val ecpm: Double = 0.0
    val isHeaderBiddingAdsource: Int = 0
}
