/*
 * Holds a chest's progress count and level, starting at zero and one.
 */
package com.rainy.check.reward.data.model

data class ChestState(
    val progress: Int = 0,
    val level: Int = 1,
)
