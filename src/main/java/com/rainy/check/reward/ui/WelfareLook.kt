package com.rainy.check.reward.ui

import com.rainy.check.R

/**
 * 福利页外观配置。
 *
 * 统一描述：
 * - 页面/模块的背景（含 banner 背景）
 * - 弹窗外观
 * - 图标（通过资源 id 指向外部 drawable）
 *
 * UI 组件通过 [WelfareLooks.current] 取本对象渲染。
 *
 * 约束：颜色统一 [Int]（0xAARRGGBB，带 alpha），由 Compose 层
 * [Int.welfareColor] 扩展转 [androidx.compose.ui.graphics.Color]；十六进制字符串用 [Int.welfareHex]。
 */
data class WelfareLook(
    val pageBg: Int = 0xFF1D1F27.toInt(),
    val cardBg: Int = 0xFF2E3038.toInt(),

    val dialogBg: Int = 0xFF1B1B1B.toInt(),
    val dialogScrim: Int = 0xB8000000.toInt(),
    val dialogSurfaceTop: Int = 0xFF2C2C2E.toInt(),
    val dialogSurfaceBottom: Int = 0xFF1C1C1E.toInt(),

    val banner: Int = R.drawable.bg_welfare_banner,
    val coin: Int = R.drawable.ic_welfare_coin,
    val rewardCoin: Int = R.drawable.ic_welfare_banner_coin,
    val chest: Int = R.drawable.ic_welfare_chest,
    val redPacket: Int = R.drawable.ic_welfare_red_packet,
    val dialogHongbao: Int = R.drawable.ic_welfare_dialog_hongbao,

    val statusBarDarkFont: Boolean = false,
)
