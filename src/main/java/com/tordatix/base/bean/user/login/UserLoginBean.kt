/*
 * Reply of the pay-report call: status code and message.
 */
package com.tordatix.base.bean.user.login

data class UserLoginBean(
    val code: String? = null,
    val msg: String? = null,
)
