/*
 * Fills the view model's empty effect slot from repo.consumeEffect whenever emitted state has
 * queued pendingEffects; an effect already showing is never replaced.
 */
package com.rainy.check.reward.ui

import kotlinx.coroutines.flow.FlowCollector

internal class PendingEffectCollector(
    private val vm: WelfareCenterVm
) : FlowCollector<com.rainy.check.reward.data.model.RewardUiState> {
    override suspend fun emit(value: com.rainy.check.reward.data.model.RewardUiState) {
        if (vm._currentEffect.value == null && value.pendingEffects.isNotEmpty()) {
            vm._currentEffect.value = vm.repo.consumeEffect()
        }
    }
}
