package com.tordatix.login.dialog

/**
 * 邮箱登录结果
 */
enum class EmailLoginResult {
    /** 邮箱与密码均与配置一致, 已授权放行 */
    SUCCESS,

    /** 与配置不一致(或配置为空, 视为不一致) */
    MISMATCH,

    /** 远程配置拉取失败 */
    FAILED
}
