/*
 * Holds mutable login-screen settings. By default there are no gradient colors, bgRes is -1 and QQ
 * login is hidden. defaultAgree is false when AppConfig.channel is "huawei" or "vivo", and true
 * otherwise.
 */
package com.tordatix.base.config

/**
 * defaultAgree's default reads AppConfig.channel each time an instance is built.
 */
data class LogInConfig(
    /**
     * 是否是夜间模式
     */
    var isNight: Boolean = true,

    /**
     * 第一个渐变色
     */
    var firstColor: String? = null,

    /**
     * 第二个渐变色
     */
    var secondColor: String? = null,

    /**
     * 登录背景图
     */
    var bgRes: Int = -1,

    /**
     * 是否隐藏qq登录
     */
    var goneQQ: Boolean = true,

    /**
     * 是否默认同意
     */
    var defaultAgree: Boolean = true.takeIf { AppConfig.channel !in setOf("huawei", "vivo") } ?: false

)
