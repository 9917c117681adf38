/*
 * One constant per coin pop-up source; declaration order fixes each ordinal.
 */
package com.rainy.check.reward.data.model

/** 金币弹出飘字类型 */
enum class CoinInflateKind {
    PROGRESS_CHEST,
    TIMED_CHEST,
    RED_PACKET,
    WHEEL,
    DIGIT_FLIP,
    FLIP,
}
