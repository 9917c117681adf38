/*
 * Supplies the shield keys that are enabled by default, which is every ShieldConfigKey constant.
 */
package com.tordatix.base.config

/**
 * 默认启用的屏蔽项
 */
object ShieldDefaultConfig {
    /**
     * Returns the same read-only set on every call, holding all eight keys.
     */
    fun enabledKeys(): Set<String> = defaultKeys

    private val defaultKeys = setOf(
        ShieldConfigKey.VPN,
        ShieldConfigKey.DEVELOPER_MODE,
        ShieldConfigKey.CLICK_USER_AGREEMENT,
        ShieldConfigKey.CLICK_PRIVACY_POLICY,
        ShieldConfigKey.PACKAGE_INSTALL,
        ShieldConfigKey.EMULATOR,
        ShieldConfigKey.SIM_CARD,
        ShieldConfigKey.USER_LOGIN_RECORD,
    )
}
