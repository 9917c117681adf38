/*
 * Takes a one-time snapshot of the balance and the ledger from the user repository when the
 * ViewModel is built; neither value is reloaded afterwards.
 */
package com.rainy.check.reward.ui.ledger

import com.rainy.check.reward.data.UserRepository
import com.rainy.check.reward.data.model.CoinLedgerEntry
import com.tordatix.base.BaseViewModel

/** 金币明细：当前余额与台账（新的在前） */
class CoinEarningsDetailVm : BaseViewModel() {
    private val repo = UserRepository.get()
    val coins: Long = repo.coins()
    val entries: List<CoinLedgerEntry> = repo.coinLedger()
}
