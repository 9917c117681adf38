/*
 * Records whether this screen's reward was claimed, grants it at most once through RewardEngine,
 * and defines the 15-second target.
 */
package com.rainy.check.reward.ui.browse

import com.rainy.check.reward.data.model.AdSource
import com.rainy.check.reward.engine.RewardEngine
import com.tordatix.base.BaseViewModel

class BrowseFeedVm : BaseViewModel() {

    @Volatile
    var isUnlocked: Boolean = false
        private set

    /**
     * 以 [AdSource.MULTIPLY] 调用 [RewardEngine.onAdFinished] 发放奖励（`extraMultiplier = 0`），每个实例只发放一次。
     *
     * @return 是否实际发起了发放（false 表示已领取过，重复点击被忽略）
     */
    fun unlockReward(): Boolean {
        if (isUnlocked) return false
        // The flag is set before the engine call, so any later call returns false.
        isUnlocked = true
        RewardEngine.onAdFinished(0, AdSource.MULTIPLY)
        return true
    }

    companion object {
        const val TARGET_SECONDS = 15
        /**
         * 15 × 1000L = 15000 ms, and the L keeps it a Long.
         */
        const val TARGET_MS = TARGET_SECONDS * 1000L
    }
}
