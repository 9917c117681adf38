/*
 * Defines the string keys that name each shielding check, one constant per check.
 * ShieldDefaultConfig puts all eight into its default enabled set.
 */
package com.tordatix.base.config

/**
 * 屏蔽配置标识
 */
class ShieldConfigKey {

    /**
     * The keys are compile-time constants, so they can be used in when branches and compared as
     * plain strings. Their values are lowercase snake case and must stay unique.
     */
    companion object {

        /**
         * Vpn屏蔽
         */
        const val VPN = "vpn"

        /**
         * 是否开启开发者模式屏蔽
         */
        const val DEVELOPER_MODE = "developer_mode"

        /**
         * 是否在点击用户协议之前进行弹窗屏蔽
         */
        const val CLICK_USER_AGREEMENT = "click_user_agreement"

        /**
         * 是否在点击隐私政策之前进行弹窗屏蔽
         */
        const val CLICK_PRIVACY_POLICY = "click_privacy_policy"

        /**
         * 是否开启安装包弹窗屏蔽
         */
        const val PACKAGE_INSTALL = "package_install"

        /**
         * 是否开启模拟器弹窗屏蔽
         */
        const val EMULATOR = "emulator"

        /**
         * 是否在检测到SIM卡时进行弹窗屏蔽
         */
        const val SIM_CARD = "sim_card"

        /**
         * 是否记录用户登录记录
         */
        const val USER_LOGIN_RECORD = "user_login_record"
    }

}
