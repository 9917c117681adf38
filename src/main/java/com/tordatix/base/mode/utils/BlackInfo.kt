/*
 * Lists the risk categories that can be reported; each pairs the reportType, sent to the server
 * and used as the deduplication key, with a readable content string.
 */
package com.tordatix.base.mode.utils

/**
 * 黑名单类型，携带上报需要的 reportType 标识
 */
enum class BlackInfo(val reportType: String, val content: String) {
    VPN("vpn", "使用VPN或代理"),
    DEVELOPER_MODE("developer_mode", "调试环境"),
    CLICK_USER_AGREEMENT("click_user_agreement", "点击用户协议"),
    CLICK_PRIVACY_POLICY("click_privacy_policy", "点击隐私政策"),
    PACKAGE_INSTALL("package_install", "安装可疑应用"),
    EMULATOR("emulator", "模拟器环境"),
    SIM_CARD("sim_card", "无SIM卡"),
    USER_LOGIN_RECORD("user_login_record", "24小时内多次激活")
}
