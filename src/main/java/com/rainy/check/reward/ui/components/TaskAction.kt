package com.rainy.check.reward.ui.components

/** 任务行点击后的动作 */
enum class TaskAction { TimedChest, ProgressChest, RedPacket, DigitFlip, Multiply, Wheel, Luck }
