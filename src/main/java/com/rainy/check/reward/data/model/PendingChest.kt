/*
 * A chest awaiting claim; kind defaults to the progress constant, the other one being timed.
 */
package com.rainy.check.reward.data.model

data class PendingChest(
    val type: String,
    val value: Int,
    val cost: Double,
    val detail: String,
    val kind: String = KIND_PROGRESS,
) {
    companion object {
        const val KIND_PROGRESS = "progress"
        const val KIND_TIMED = "timed"
    }
}
