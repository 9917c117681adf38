/*
 * Holds the shared colors, shield labels and single-row builders behind DevStatusSnapshot. Each
 * builder reads one setting from AppConfig, BaseSp, BasicUtil or ShieldManager at call time. It
 * returns a row colored by one scheme: COLOR_ON for normal, COLOR_WARN for attention and COLOR_OFF
 * for off or absent. SHIELD_LABELS fixes both the display order and the known key set that
 * shieldRows uses.
 */
@file:JvmName("DevStatusSnapshotKt")

package com.tordatix.models.dev

import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.ShieldDefaultConfig
import com.tordatix.base.mode.shield.ShieldManager
import com.tordatix.base.utils.BaseSp
import com.tordatix.base.utils.BasicUtil

/** 绿色：正常 / 开启。 */
internal const val COLOR_ON = 0xFF4CAF50.toInt()

/** 橙色：需要注意。 */
internal const val COLOR_WARN = 0xFFFF9800.toInt()

/** 灰色：关闭 / 无。 */
internal const val COLOR_OFF = 0xFFB0BEC5.toInt()

/** 过滤项键名 → 人话标签。 */
internal val SHIELD_LABELS = listOf(
    "vpn" to "VPN/代理",
    "developer_mode" to "USB调试",
    "click_user_agreement" to "用户协议",
    "click_privacy_policy" to "隐私政策",
    "package_install" to "安装来源",
    "emulator" to "模拟器",
    "sim_card" to "无SIM卡",
    "user_login_record" to "激活异常",
)

/** 远程下发的 app_config 值 → 人话。 */
internal fun appValueLabel(value: String): String = when (value) {
    "1" -> "开启"
    "0" -> "关闭"
    "" -> "空"
    else -> value
}

/** VIP 或命中拦截原因时不进入广告。 */
internal fun adEnterRow(): DevStatusRow {
    // VIP status is checked first and wins over any shield block reason; a null reason means ads
    // are entered.
    val reason = if (BasicUtil.isVIP) "VIP" else ShieldManager.blockReason()
    return DevStatusRow(
        "进入广告",
        if (reason != null) "不进入 · $reason" else "会进入",
        if (reason != null) COLOR_WARN else COLOR_ON,
    )
}

/**
 * Every key that is enabled by default maps to "1", the on value that shieldRows checks for.
 */
internal fun defaultShieldValues(): Map<String, String> =
    ShieldDefaultConfig.enabledKeys().associateWith { "1" }

/** 全天好评开关，以及是否已评过（isFreeWithGood）。 */
internal fun goodFreeRow(): DevStatusRow {
    val active = BaseSp.isCommonFreeGood
    val text = when {
        !active -> "关闭"
        BasicUtil.isFreeWithGood -> "开启"
        else -> "开启 · 已评过"
    }
    return DevStatusRow("全天好评", text, if (active) COLOR_WARN else COLOR_OFF)
}

internal fun splashEffectRow(): DevStatusRow {
    val play = AppConfig.isAdSplashEnable()
    return DevStatusRow(
        "是否开屏",
        if (play) "会播" else "不播 · 配置关闭",
        if (play) COLOR_ON else COLOR_OFF,
    )
}

internal fun hotStartRow(): DevStatusRow =
    DevStatusRow("热启动", "会热启动 · 超过 ${AppConfig.backTime}ms", COLOR_ON)

/** 下发审核状态：是否处于审核期 + 是否在黑名单。 */
internal fun statusRow(): DevStatusRow {
    val audit = BaseSp.isAudit
    val blacklist = BaseSp.isInWriteList()
    val base = if (audit) "审核" else "上线"
    val tail = if (blacklist) "，黑名单" else ""
    return DevStatusRow(
        "状态",
        base + tail,
        if (audit || blacklist) COLOR_WARN else COLOR_ON,
    )
}

/** 超时：未设置或不是数字时按 AppConfig.backTime 显示。 */
internal fun timeoutRow(raw: String): DevStatusRow {
    // The blank check comes before the number check, so "  " reads as unset, " 250 " trims to
    // 250ms, and "abc" is reported as not a number.
    val value = raw.trim().toIntOrNull()
    val text = when {
        raw.isBlank() -> "未设置，按 ${AppConfig.backTime}ms"
        value == null -> "$raw 不是数字，按 ${AppConfig.backTime}ms"
        else -> "${value}ms"
    }
    return DevStatusRow("超时", text, COLOR_ON)
}

/** 开/关判定行。开启用绿色，关闭用灰色。 */
internal fun onOffRow(title: String, on: Boolean): DevStatusRow =
    DevStatusRow(title, if (on) "开启" else "关闭", if (on) COLOR_ON else COLOR_OFF)
