package com.rainy.check.reward.data.model

/** 金币台账一条记录 */
data class CoinLedgerEntry(
    val source: String,
    val amount: Int,
    val timeMs: Long,
)
