/*
 * One constant for each feature that can start a rewarded ad, eight in all.
 */
package com.rainy.check.reward.data.model

/** 激励广告入口 */
enum class AdSource {
    WHEEL,
    PROGRESS_CHEST,
    CHEST,
    MULTIPLY,
    LUCK,
    RED_PACKET,
    DIGIT_FLIP,
    VIP_GROWTH,
}
