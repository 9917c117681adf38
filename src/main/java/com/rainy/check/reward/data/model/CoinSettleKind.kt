/*
 * Immediate-settlement sources; wheel and flip appear here as WHEEL_OFFER and FLIP_BASE.
 */
package com.rainy.check.reward.data.model

/** 触发立即结算的来源类型 */
enum class CoinSettleKind {
    PROGRESS_CHEST,
    TIMED_CHEST,
    RED_PACKET,
    WHEEL_OFFER,
    DIGIT_FLIP,
    FLIP_BASE,
}
