package com.rainy.check.reward.ui.components

/** 任务卡一行：[highlight] 为有奖励待领或可开始，[enabled] 决定能否点击 */
data class TaskRow(
    val title: String,
    val rewardText: String,
    val subtitle: String,
    val cta: String,
    val action: TaskAction,
    val highlight: Boolean,
    val enabled: Boolean = true,
)
